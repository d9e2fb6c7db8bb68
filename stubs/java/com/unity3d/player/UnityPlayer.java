// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): no engine runs;
// messages to the game are logged under the tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public void start() {
        Log.i("Unity", "player started");
    }

    /**
     * Sends text to method of the game object named object; here it is logged as
     * "object.method: text".
     */
    public static void UnitySendMessage(String object, String method, String text) {
        Log.i("Unity", object + "." + method + ": " + text);
    }
}
