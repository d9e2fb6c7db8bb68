// Stand-in for the GDT ad SDK's banner view (com.qq.e.ads.banner2.UnifiedBannerView): a plain
// view, no ad.
package com.qq.e.ads.banner2;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class UnifiedBannerView extends View {

    public UnifiedBannerView(Context context) {
        super(context);
    }

    public void destroy() {
        Log.i("UnifiedBannerView", "gdt ad destroyed");
    }
}
