/*
 * Checks PermissionsManager against a plain Robolectric activity, recording the callbacks as text
 * in heard. JUnit builds a new test instance for each test, so the action, the activity and heard
 * are new each time; only the manager is the shared singleton. Permissions are granted or denied
 * through the shadow application, and answers are passed in as notifyPermissionsChange would get
 * them.
 */
package com.zenvaro.xxl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.zenvaro.xxl.permission.PermissionsManager;
import com.zenvaro.xxl.permission.PermissionsResultAction;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PermissionsManagerTest extends AppTest {
    static final String CAMERA = Manifest.permission.CAMERA;
    static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    final StringBuilder heard = new StringBuilder();
    final PermissionsResultAction action = new PermissionsResultAction() {
        @Override
        public void onGranted() {
            heard.append("granted;");
        }

        @Override
        public void onDenied(String permission) {
            heard.append("denied ").append(permission).append(';');
        }
    };
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final PermissionsManager manager = PermissionsManager.getInstance();

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        // Both permissions are already granted, so onGranted must come at once and no request may
        // be recorded.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA, PHONE);
        manager.requestPermissionsIfNecessaryForResult(activity, new String[]{CAMERA, PHONE}, action);
        assertEquals("granted;", heard.toString());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity.getApplication()).denyPermissions(PHONE);
        manager.requestPermissionsIfNecessaryForResult(activity, new String[]{CAMERA, PHONE}, action);
        // Only the denied permission is asked for.
        assertArrayEquals(new String[]{PHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        manager.notifyPermissionsChange(new String[]{PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted;granted;", heard.toString());
    }

    @Test
    public void actionHearsOnceAllAreAnsweredOrOneIsDenied() {
        manager.requestPermissionsIfNecessaryForResult(activity, new String[]{CAMERA, PHONE}, action);
        // PHONE is still awaiting an answer, so nothing is heard yet.
        manager.notifyPermissionsChange(new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("", heard.toString());
        manager.notifyPermissionsChange(new String[]{PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted;", heard.toString());

        manager.requestPermissionsIfNecessaryForResult(activity, new String[]{CAMERA, PHONE}, action);
        // The denial ends the request, so the later all-granted answer finds nothing pending for
        // this action and adds nothing.
        manager.notifyPermissionsChange(new String[]{CAMERA, PHONE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        manager.notifyPermissionsChange(new String[]{CAMERA, PHONE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("granted;denied " + PHONE + ";", heard.toString());
    }

    @Test
    public void permissionAnswersReachPermissionsManagerFromBothActivities() {
        MyUnityActivity game = startGame();
        manager.requestPermissionsIfNecessaryForResult(game, new String[]{CAMERA}, action);
        // Request code 1 matches the manager's request code; each activity must pass its result on
        // to the manager.
        game.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // WelcomeActivity is constructed but never created, which is enough to receive the
        // permission result.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).get();
        manager.requestPermissionsIfNecessaryForResult(welcome, new String[]{CAMERA}, action);
        welcome.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("granted;denied " + CAMERA + ";", heard.toString());
    }
}
