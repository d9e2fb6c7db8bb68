// Stand-in for the TogetherAd ad helper's pre-movie (native) ads
// (com.rumtel.ad.helper.preMovie.TogetherAdPreMovie): the serving network's plain pre-movie view is
// put in the container; with the timer on it is removed after a few seconds.
package com.rumtel.ad.helper.preMovie;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.rumtel.ad.AdListener;
import com.rumtel.ad.TogetherAd;
import com.rumtel.ad.helper.preMovie.view.AdViewPreMovieBase;
import com.rumtel.ad.other.AdNameType;

public final class TogetherAdPreMovie {
    public static final TogetherAdPreMovie INSTANCE = new TogetherAdPreMovie();

    private TogetherAdPreMovie() {
    }

    public void showAdPreMovie(Activity activity, String config, String key, ViewGroup container, final AdListenerPreMovie listener, boolean timer, String width, String height) {
        AdNameType type = TogetherAd.INSTANCE.request(config, key, listener);
        if (type == null) {
            return;
        }
        final AdViewPreMovieBase view = new AdViewPreMovieBase(activity);
        if (type == AdNameType.CSJ) {
            view.setTag(new TTNativeExpressAd());
        }
        TogetherAd.INSTANCE.addView(container, view, type, width, height);
        listener.onAdPrepared(type.getType());
        if (timer) {
            TogetherAd.INSTANCE.afterAd(new Runnable() {
                @Override
                public void run() {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    listener.onAdDismissed();
                }
            });
        }
    }

    public interface AdListenerPreMovie extends AdListener {
    }
}
