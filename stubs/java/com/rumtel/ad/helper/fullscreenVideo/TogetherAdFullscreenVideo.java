// Stand-in for the TogetherAd ad helper's fullscreen videos
// (com.rumtel.ad.helper.fullscreenVideo.TogetherAdFullscreenVideo): no video plays, the serving
// network's ad completes after a few seconds.
package com.rumtel.ad.helper.fullscreenVideo;

import android.app.Activity;

import com.rumtel.ad.AdListenerVideo;
import com.rumtel.ad.TogetherAd;

public final class TogetherAdFullscreenVideo {
    public static final TogetherAdFullscreenVideo INSTANCE = new TogetherAdFullscreenVideo();

    private TogetherAdFullscreenVideo() {
    }

    public void showFullscreenAd(Activity activity, String config, String key, AdListenerFullscreenVideo listener) {
        TogetherAd.INSTANCE.playVideo(config, key, listener);
    }

    public interface AdListenerFullscreenVideo extends AdListenerVideo {
    }
}
