// Stand-in for the CSJ (Pangle) ad SDK's express ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd):
// no ad is held.
package com.bytedance.sdk.openadsdk;

import android.util.Log;

public class TTNativeExpressAd {

    public void destroy() {
        Log.i("TTNativeExpressAd", "csj ad destroyed");
    }
}
