// Stand-in for the TogetherAd ad helper's reward videos
// (com.rumtel.ad.helper.rewardvideo.TogetherAdRewardVideo): no video plays, the serving network's
// ad completes after a few seconds.
package com.rumtel.ad.helper.rewardvideo;

import android.app.Activity;
import android.util.Log;

import com.rumtel.ad.AdListenerVideo;
import com.rumtel.ad.TogetherAd;
import com.rumtel.ad.other.AdNameType;

public final class TogetherAdRewardVideo {
    public static final TogetherAdRewardVideo INSTANCE = new TogetherAdRewardVideo();

    private TogetherAdRewardVideo() {
    }

    /**
     * Nothing is cached: logs which network would serve.
     */
    public void cacheKSRewardAd(Activity activity, String config, String key) {
        AdNameType type = TogetherAd.INSTANCE.pick(config, key);
        Log.i("TogetherAd", "cache " + key + ": " + (type == null ? "no network serves" : type.getType()));
    }

    public void showRewardAd(Activity activity, String config, String key, AdListenerRewardVideo listener) {
        TogetherAd.INSTANCE.playVideo(config, key, listener);
    }

    public interface AdListenerRewardVideo extends AdListenerVideo {
    }
}
