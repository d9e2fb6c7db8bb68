// Stand-in for the Baidu ad SDK's banner view (com.baidu.mobads.AdView): a plain view, no ad.
package com.baidu.mobads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
        Log.i("AdView", "baidu ad destroyed");
    }
}
