// Stand-in for the TogetherAd ad helper's banners (com.rumtel.ad.helper.banner.TogetherAdBanner2):
// the serving network's plain view loads on the main looper, is put in the container and stays.
package com.rumtel.ad.helper.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.rumtel.ad.AdListener;
import com.rumtel.ad.TogetherAd;
import com.rumtel.ad.other.AdNameType;

public final class TogetherAdBanner2 {
    public static final TogetherAdBanner2 INSTANCE = new TogetherAdBanner2();

    private TogetherAdBanner2() {
    }

    public void requestBanner(Activity activity, String config, String key, final ViewGroup container, final AdListenerList listener, final String width, final String height) {
        final AdNameType type = TogetherAd.INSTANCE.request(config, key, listener);
        if (type == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TogetherAd.INSTANCE.addAdView(container, type, width, height);
                listener.onAdPrepared(type.getType());
            }
        });
    }

    public interface AdListenerList extends AdListener {
    }
}
