/*
 * Prints what happens at each step instead of asserting. The test builds WelcomeActivity from the
 * launcher intent, takes its last permission request, grants all of it both to the shadow
 * application and through onRequestPermissionsResult, then builds MyUnityActivity from the intent
 * WelcomeActivity started. Afterwards it waits for the config fetch and prints all seven ad
 * configs. LaunchApp does not extend AppTest, so no local config server starts and no static reset
 * runs here.
 */
package com.zenvaro.xxl;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Starts the app as a user does, with Robolectric playing the phone: the launcher tap, the
 * permission answer, then the game screen, whose log is printed. Run by start.sh, which points
 * config.url at the config server stand-in; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Sends every log line, including the game's "Unity" messages, to standard output.
        ShadowLog.stream = System.out;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, WelcomeActivityTest.launcher()).setup().get();
        // Runs any tasks posted during setup before the last permission request is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        System.out.println("phone: WelcomeActivity asks for " + Arrays.toString(request.requestedPermissions) + "; the user allows all");
        // The grant goes to the shadow application as well, so later checkSelfPermission calls
        // also report these permissions as granted, not only the result callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // One PERMISSION_GRANTED entry per requested permission, in the same order, as the result
        // callback expects.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent next = shadowOf(welcome).getNextStartedActivity();
        System.out.println("phone: WelcomeActivity started " + next.getComponent().getShortClassName() + ", finishing: " + welcome.isFinishing());
        // Building from the started intent gives the game the same extras WelcomeActivity put in
        // it.
        Robolectric.buildActivity(MyUnityActivity.class, next).setup();
        // Times out silently after five seconds; the print that follows then shows the defaults,
        // meaning no config arrived.
        AppTest.waitFor(() -> !AdConfig.splashAdConfig.equals(AppTest.DEFAULT_CONFIG));
        System.out.println("phone: ad configs now splash=" + AdConfig.splashAdConfig + " reward=" + AdConfig.rewardVideoAdConfig
                + " fullscreen=" + AdConfig.fullscreenVideoAdConfig + " banner=" + AdConfig.webViewAdConfig
                + " preMovie=" + AdConfig.preMoiveAdConfig + " list=" + AdConfig.listAdConfig + " inter=" + AdConfig.interAdConfig);
    }
}
