// Stand-in for the TogetherAd ad helper's splash ads (com.rumtel.ad.helper.splash.TogetherAdSplash):
// the serving network's plain view is shown in the container, then dismissed.
package com.rumtel.ad.helper.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.rumtel.ad.AdListener;
import com.rumtel.ad.TogetherAd;
import com.rumtel.ad.other.AdNameType;

public final class TogetherAdSplash {
    public static final TogetherAdSplash INSTANCE = new TogetherAdSplash();

    private TogetherAdSplash() {
    }

    public void showAdFull(Activity activity, String config, String key, ViewGroup container, View skipView, View timeView, final AdListenerSplashFull listener) {
        AdNameType type = TogetherAd.INSTANCE.request(config, key, listener);
        if (type == null) {
            return;
        }
        TogetherAd.INSTANCE.addAdView(container, type, null, null);
        listener.onAdPrepared(type.getType());
        TogetherAd.INSTANCE.afterAd(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        });
    }

    public interface AdListenerSplashFull extends AdListener {
    }
}
