/*
 * Drives MyUnityActivity's methods directly and checks their effects through the messages logged
 * under the "Unity" tag, the player's child views, shared preferences, started intents, toasts and
 * the log tag "Umeng". Ad ids are passed as JSON arrays of four slots, in the order baidu, csj,
 * gdt, ks, as the NativeAdManager test shows. Every test gets a fresh game from AppTest.startGame.
 */
package com.zenvaro.xxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.rumtel.ad.TogetherAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MyUnityActivityTest extends AppTest {

    @SuppressWarnings("unchecked")
    static Map<String, String> lastMessage(String method) {
        List<String> messages = unityMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).startsWith("Global." + method + ": ")) {
                return new Gson().fromJson(messages.get(i).substring(method.length() + 9), Map.class);
            }
        }
        return null;
    }

    @Test
    public void startShowsSplashOverThePlayerFetchesConfigAndDropsFailedSplashAd() throws Exception {
        // A successful reply setting a different network list for each of the seven configs, so
        // the test can see which fields the fetch replaced.
        configReply = "{\"status\":true,\"data\":{\"splashAdConfig\":\"csj\",\"webViewAdConfig\":\"gdt\",\"rewardVideoAdConfig\":\"ks\","
                + "\"preMoiveAdConfig\":\"csj\",\"listAdConfig\":\"gdt\",\"interAdConfig\":\"gdt\",\"fullscreenVideoAdConfig\":\"ks\"}}";
        TogetherAd.INSTANCE.getIdMapBaidu().put("ad_splash", "b1");
        TogetherAd.INSTANCE.getIdMapGDT().put("ad_splash", "g1");
        TogetherAd.INSTANCE.getIdMapKS().put("ad_splash", "k1");
        MyUnityActivity game = startGame();
        ViewGroup player = player(game);

        assertTrue(unityMessages().contains("player started"));
        assertTrue(MyUnityActivity.IsStarted);
        // Child 0 of the player is a black background view and child 1 a RelativeLayout holding
        // the splash image.
        assertEquals(Color.BLACK, ((ColorDrawable) player.getChildAt(0).getBackground()).getColor());
        ImageView splash = (ImageView) ((RelativeLayout) player.getChildAt(1)).getChildAt(0);
        assertEquals(R.mipmap.screen, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals("the splash ad fails without Baidu, KS and GDT, and its container goes", 2, player.getChildCount());

        // The fetch runs off the main thread, so the test polls until its result lands.
        waitFor(() -> "csj".equals(AdConfig.splashAdConfig));
        // The query carries the channel that GetChannel reports in the last test.
        assertEquals("channel=gw", configQuery);
        assertEquals("ks", AdConfig.fullscreenVideoAdConfig);
    }

    @Test
    public void servedSplashAdCoversTheSplashUntilDismissed() {
        // Only a csj id is set, so the splash ad is served and its container stays as a third
        // child until AD_MILLIS of looper time has passed.
        TogetherAd.INSTANCE.getIdMapCsj().put("ad_splash", "c1");
        ViewGroup player = player(startGame());
        ViewGroup container = (ViewGroup) player.getChildAt(2);
        assertEquals(1, container.getChildCount());
        idle(TogetherAd.AD_MILLIS);
        assertEquals(2, player.getChildCount());
    }

    @Test
    public void readyHidesBackgroundAndSplash() {
        MyUnityActivity game = startGame();
        game.Ready();
        assertEquals(View.GONE, player(game).getChildAt(0).getVisibility());
        assertEquals(View.GONE, player(game).getChildAt(1).getVisibility());
    }

    @Test
    public void setADConfigReplacesAllSeven() {
        // The arguments map, in order, to splash, inter, preMovie, list, webView, reward and
        // fullscreen.
        startGame().setADConfig("1", "2", "3", "4", "5", "6", "7");
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7"), Arrays.asList(AdConfig.splashAdConfig, AdConfig.interAdConfig,
                AdConfig.preMoiveAdConfig, AdConfig.listAdConfig, AdConfig.webViewAdConfig, AdConfig.rewardVideoAdConfig, AdConfig.fullscreenVideoAdConfig));
    }

    @Test
    public void rewardVideoCompletesWithTheServingChannelOrFailsWithTheReason() {
        MyUnityActivity game = startGame();
        // Only the baidu slot is filled, and caching registers that id under the key
        // "ad_reward_vodeo".
        game.CacheRewardAd("[\"b1\",\"\",\"\",\"\"]");
        assertEquals("b1", TogetherAd.INSTANCE.getIdMapBaidu().get("ad_reward_vodeo"));

        game.ShowRewardAd("[\"\",\"r1\",\"\",\"\"]");
        // Nothing is reported until looper time passes.
        assertEquals(null, lastMessage("ShowAdSuccess"));
        idle(TogetherAd.AD_MILLIS);
        assertEquals("csj", lastMessage("ShowAdSuccess").get("channel"));
        assertEquals("播放完成", lastMessage("ShowAdSuccess").get("message"));

        // With all four slots empty the failure comes at once, with an empty channel.
        game.ShowRewardAd("[\"\",\"\",\"\",\"\"]");
        assertEquals("", lastMessage("ShowAdFail").get("channel"));
        assertTrue(lastMessage("ShowAdFail").get("message").startsWith("no ad"));
    }

    @Test
    public void fullscreenVideoReportsCompletionDismissalAndFailure() {
        MyUnityActivity game = startGame();
        game.ShowFullscreenAd("[\"\",\"\",\"\",\"k1\"]");
        idle(TogetherAd.AD_MILLIS);
        List<String> messages = unityMessages();
        // Two ShowFullscreenAdSuccess messages are expected: the second to last names channel ks,
        // and the last carries the closing message.
        assertTrue(messages.get(messages.size() - 2).matches("Global.ShowFullscreenAdSuccess: \\{.*\"channel\":\"ks\".*"));
        assertEquals("关闭了", lastMessage("ShowFullscreenAdSuccess").get("message"));

        game.ShowFullscreenAd("[\"\",\"\",\"\",\"\"]");
        assertTrue(lastMessage("ShowFullscreenAdFail").get("message").startsWith("no ad"));
    }

    @Test
    public void deviceIdsComeFromAntiFraudAndTheFirstSlotWithAnImei() {
        // The Android id must be set before the game starts.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "aid1");
        MyUnityActivity game = startGame();
        assertFalse(game.getDeviceId_2().isEmpty());
        // A second game instance must report the same id.
        assertEquals(game.getDeviceId_2(), startGame().getDeviceId_2());
        // Without the phone permission the IMEI part is empty, leaving only the comma and the
        // Android id.
        assertEquals(",aid1", game.GetIMEIAndroidId());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setPhoneCount(2);
        // Only slot 1 of two holds an IMEI, so the value found must come from the first slot that
        // has one, not from slot 0.
        shadowOf(tm).setImei(1, "86001");
        assertEquals("86001,aid1", game.GetIMEIAndroidId());
    }

    @Test
    public void weixinIsAvailableOnlyWhenInstalled() {
        MyUnityActivity game = startGame();
        assertFalse(game.isWeixinAvilible());
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm is all isWeixinAvilible needs to return true.
        shadowOf(game.getPackageManager()).installPackage(weixin);
        assertTrue(game.isWeixinAvilible());
    }

    @Test
    public void statusBarTurnsTransparentWithDarkIconsWhenLight() {
        MyUnityActivity game = startGame();
        game.SetStatusBarLight(true);
        assertEquals(Color.TRANSPARENT, game.getWindow().getStatusBarColor());
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        game.SetStatusBarLight(false);
        assertEquals(0, game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void cachedDataIsKeptInPrefs() {
        MyUnityActivity game = startGame();
        game.SetCacheData("coins", "12");
        assertEquals("12", RuntimeEnvironment.getApplication().getSharedPreferences("cachedata", 0).getString("coins", null));
        assertEquals("12", game.GetCacheData("coins"));
        assertEquals("", game.GetCacheData("missing"));
    }

    @Test
    public void openSchemaSendsAViewIntentOrToastsWhenNothingHandlesIt() {
        MyUnityActivity game = startGame();
        // Robolectric does not yet check that an activity resolves the intent, so this call only
        // records it.
        game.OpenSchema("mqqapi://card/show");
        Intent sent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("mqqapi://card/show", sent.getDataString());

        // Since checkActivities(true), startActivity throws when nothing handles the intent, and
        // the game must answer with the toast checked below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        game.OpenSchema("mqqapi://card/show");
        assertEquals("打开QQ失败， 查看是否安装了QQ， 或稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void analyticsAndShareResultsReachUmeng() {
        MyUnityActivity game = startGame();
        game.ReportEvent("__login", "{\"user\":\"u1\"}");
        game.onPause();
        game.onActivityResult(7, -1, null);
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Umeng")) {
            log.append(item.msg).append('\n');
        }
        // The expected order is resume from setup, then the event with its JSON body in map form,
        // the pause, and the result of request 7 with result -1 and null data.
        assertEquals("session resumed: MyUnityActivity\nevent __login: {user=u1}\nsession paused: MyUnityActivity\n"
                + "share result: request 7, result -1, data null\n", log.toString());
    }

    @Test
    public void appFactsComeFromTheManifestAndDisplay() {
        MyUnityActivity game = startGame();
        // The channel comes from manifest meta-data; width and height must match the display
        // metrics.
        assertEquals("gw", game.GetChannel());
        assertEquals("1.0", game.GetAppVersionName());
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, game.GetWindowWidth());
        assertEquals(game.getResources().getDisplayMetrics().heightPixels, game.GetWindowHeight());
    }
}
