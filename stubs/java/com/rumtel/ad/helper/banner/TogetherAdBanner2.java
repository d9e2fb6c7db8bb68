// Stand-in for the TogetherAd ad helper's banners (com.rumtel.ad.helper.banner.TogetherAdBanner2):
// the serving network's plain view is put in the container and stays.
package com.rumtel.ad.helper.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.rumtel.ad.AdListener;
import com.rumtel.ad.TogetherAd;
import com.rumtel.ad.other.AdNameType;

public final class TogetherAdBanner2 {
    public static final TogetherAdBanner2 INSTANCE = new TogetherAdBanner2();

    private TogetherAdBanner2() {
    }

    public void requestBanner(Activity activity, String config, String key, ViewGroup container, AdListenerList listener, String width, String height) {
        AdNameType type = TogetherAd.INSTANCE.request(config, key, listener);
        if (type == null) {
            return;
        }
        TogetherAd.INSTANCE.addAdView(container, type, width, height);
        listener.onAdPrepared(type.getType());
    }

    public interface AdListenerList extends AdListener {
    }
}
