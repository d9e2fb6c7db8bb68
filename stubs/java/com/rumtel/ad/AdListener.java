// Stand-in for the TogetherAd ad helper: what every ad listener of the helpers hears.
package com.rumtel.ad;

public interface AdListener {
    void onStartRequest(String channel);

    void onAdPrepared(String channel);

    void onAdClick(String channel);

    void onAdFailed(String message);

    void onAdDismissed();
}
