// Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI): activity results are logged
// under the tag "Umeng", no share is done.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Umeng", "share result: request " + requestCode + ", result " + resultCode + ", data " + data);
    }
}
