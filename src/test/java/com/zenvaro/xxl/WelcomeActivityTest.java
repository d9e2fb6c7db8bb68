/*
 * Drives WelcomeActivity through Robolectric from a launcher or a deep-link intent. A first launch
 * sets the window's system UI flags and asks for five permissions. Once they are answered, even
 * with denials, it starts MyUnityActivity and finishes; with all five already granted it starts
 * the game at once. When the activity is not the task root, it shows only the CSJ splash whose id
 * comes from the "cachedata" preferences, then finishes without starting anything. Deep-link query
 * parameters reach the game as a Unity message, and getTestDeviceInfo gives the ANDROID_ID and a
 * MAC address.
 */
package com.zenvaro.xxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.FrameLayout;

import com.rumtel.ad.TogetherAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class WelcomeActivityTest extends AppTest {
    /**
     * The permissions in the exact order the activity must request them.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * A launcher intent like the one the home screen sends, aimed at WelcomeActivity.
     */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
    }

    @Test
    public void firstLaunchAsksForPermissionsThenStartsTheGame() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        assertEquals(0x802, welcome.getWindow().getAttributes().systemUiVisibility);
        assertTrue(welcome.findViewById(R.id.mFlAdContainer) instanceof FrameLayout);
        idle(0);
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        // The activity stays open while the permission request is unanswered.
        assertFalse(welcome.isFinishing());

        int[] answers = new int[PERMISSIONS.length];
        // Every permission is denied, and the game must still start.
        Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        assertEquals(MyUnityActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void launchWithAllPermissionsGoesStraightOn() {
        // Granting all five beforehand means no request is made, which is checked below, and the
        // game starts during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        assertEquals(MyUnityActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(welcome).getLastRequestedPermission());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void relaunchShowsOnlyTheCachedCsjSplashThenFinishes() {
        // Saved before the activity is built, so its creation can copy the id into the CSJ map
        // under "ad_splash", as checked below.
        RuntimeEnvironment.getApplication().getSharedPreferences("cachedata", 0).edit().putString("csj_ad_splash", "c9").commit();
        // A Baidu id for the same key; the single child with a CSJ express ad in its tag shows
        // that CSJ serves all the same.
        TogetherAd.INSTANCE.getIdMapBaidu().put("ad_splash", "b9");
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launcher());
        // Set before setup so the activity sees itself as not the task root while it is created,
        // as on a relaunch onto an existing task.
        shadowOf(controller.get()).setIsTaskRoot(false);
        WelcomeActivity welcome = controller.setup().get();

        assertEquals("c9", TogetherAd.INSTANCE.getIdMapCsj().get("ad_splash"));
        FrameLayout container = welcome.findViewById(R.id.mFlAdContainer);
        assertEquals(1, container.getChildCount());
        // The stub TogetherAd puts a TTNativeExpressAd in the container's tag only for CSJ.
        assertTrue(container.getTag() instanceof com.bytedance.sdk.openadsdk.TTNativeExpressAd);
        assertFalse(welcome.isFinishing());
        // Advances by the stub's ad length of 3000 ms so the splash's delayed dismissal runs.
        idle(TogetherAd.AD_MILLIS);
        assertTrue(welcome.isFinishing());
        // A relaunch only finishes: no game start and no permission request.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertNull(shadowOf(welcome).getLastRequestedPermission());
    }

    @Test
    public void deepLinkParametersReachTheGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Permissions are granted so the game starts during setup and its intent can be taken
        // below.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xxl://open?a=1&b=x"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
        // Builds the game from the very intent WelcomeActivity started, so whatever that intent
        // carries is what the game receives.
        Robolectric.buildActivity(MyUnityActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        String sent = unityMessages().get(unityMessages().size() - 1);
        // Either order of the two parameters passes, so the test does not depend on how the query
        // is rebuilt.
        assertTrue(sent, sent.equals("Global.ShowDeepLinkParam: a=1&b=x") || sent.equals("Global.ShowDeepLinkParam: b=x&a=1"));
    }

    @Test
    public void testDeviceInfoGivesAndroidIdAndMac() {
        // Sets a known ANDROID_ID through Robolectric's settings provider.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "aid7");
        String[] info = new WelcomeActivity().getTestDeviceInfo(RuntimeEnvironment.getApplication());
        assertEquals("aid7", info[0]);
        // Only the format is fixed: six lowercase hex pairs joined by colons.
        assertTrue(info[1], info[1].matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        // A null context gives a null first entry rather than an exception.
        assertNull(new WelcomeActivity().getTestDeviceInfo(null)[0]);
    }
}
