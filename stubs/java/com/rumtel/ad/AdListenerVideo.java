// Stand-in for the TogetherAd ad helper: what the video ad listeners hear beyond AdListener.
package com.rumtel.ad;

public interface AdListenerVideo extends AdListener {
    void onAdShow(String channel);

    void onAdComplete(String channel);
}
