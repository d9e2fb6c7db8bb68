// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): sessions and events are
// logged under the tag "Umeng", nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
        Log.i("Umeng", "session resumed: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("Umeng", "session paused: " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i("Umeng", "event " + eventId + ": " + map);
    }
}
