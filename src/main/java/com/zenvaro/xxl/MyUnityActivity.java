/*
 * Hosts the Unity player and exposes public methods for ads, analytics, key-value caching and
 * device queries, sending results back through UnityPlayer.UnitySendMessage to the "Global"
 * object. onCreate stacks a black background, a full-screen splash image and a splash-ad container
 * over the player, then starts a splash ad whose container is removed when the ad fails or is
 * dismissed. Ready later hides the background and splash image. The ad methods build a config
 * string through NativeAdManager and pass it to the ad helpers, whose listeners report results
 * through sendRewardAdCallback or sendFullscreenAdCallback on the UI thread. The static fields are
 * shared with other code, and onResume forwards Param to Unity on every resume.
 */
package com.zenvaro.xxl;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ishumei.smantifraud.SmAntiFraud;
import com.qq.e.comm.util.StringUtil;
import com.rumtel.ad.helper.fullscreenVideo.TogetherAdFullscreenVideo;
import com.rumtel.ad.helper.rewardvideo.TogetherAdRewardVideo;
import com.rumtel.ad.helper.splash.TogetherAdSplash;
import com.rumtel.ad.other.AdNameType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zenvaro.xxl.permission.PermissionsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyUnityActivity extends UnityPlayerActivity {
    /**
     * Set true once onCreate has started the player and attached the overlay views; nothing in
     * this class sets it back to false.
     */
    public static boolean IsStarted;
    /**
     * True from onResume until the next onPause, so other code can tell whether this activity is
     * in the foreground.
     */
    public static boolean IsForceGround;
    /**
     * Read on every onResume but never assigned or cleared here, so the same string is sent to
     * Unity again on each resume until other code changes it; toString is called on each value, so
     * values must be non-null.
     */
    public static HashMap<String, Object> Param;

    private ImageView ivSplash;
    private ImageView ivLogo;
    private ImageView ivBg;
    /**
     * Holds only ivSplash; Ready hides this layout so the player shows through.
     */
    private RelativeLayout relativeLayout;//布局
    /**
     * Host view handed to the splash ad; it is removed from mUnityPlayer, not just hidden, when
     * the ad fails or is dismissed.
     */
    private RelativeLayout splashContainer;
    /**
     * Only written by Ready; this class never reads it.
     */
    private boolean isReady = false;
    private AnimationSet animationSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.ivSplash = new ImageView(this);
        this.ivBg = new ImageView(this);
        this.ivBg.setBackgroundColor(Color.BLACK);
        this.ivSplash.setScaleType(ImageView.ScaleType.FIT_XY);
        this.ivSplash.setImageResource(R.mipmap.screen);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout = new RelativeLayout(this);
        splashContainer = new RelativeLayout(this);
        relativeLayout.setLayoutParams(layoutParams);
        splashContainer.setLayoutParams(layoutParams);
        // Full-size params for ivSplash, so FIT_XY stretches the splash image over the whole
        // screen.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);//两个参数分别是布局的宽和高
        RelativeLayout.LayoutParams lpIvLogo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);//两个参数分别是布局的宽和高
        lpIvLogo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpIvLogo.topMargin = 30;
        this.ivSplash.setLayoutParams(lp);
        relativeLayout.addView(this.ivSplash);

        // The player is started before the overlays are added; children draw in the order they are
        // added, so splashContainer lies above the splash image, which lies above the black
        // background.
        mUnityPlayer.start();
        mUnityPlayer.addView(this.ivBg);
        mUnityPlayer.addView(relativeLayout);
        mUnityPlayer.addView(splashContainer);
        IsStarted = true;
        // Runs before NativeAdManager is initialised and before AdConfig.splashAdConfig is read
        // below.
        UpgradeUtil.getADConfig(this);
        NativeAdManager.getNativeAdManager().Init(this, mUnityPlayer);
        hideBottomUIMenu();

        // Plain substring replacement: every occurrence of the BAIDU, KS or GDT type string in the
        // splash config becomes the NO type string. For example, a config containing the BAIDU
        // type string twice ends up with the NO type string in both places, and every other text
        // is kept.
        String finalAdconfig = AdConfig.splashAdConfig.replace(AdNameType.BAIDU.getType(), AdNameType.NO.getType())
                .replace(AdNameType.KS.getType(), AdNameType.NO.getType())
                .replace(AdNameType.GDT.getType(), AdNameType.NO.getType());
        // The two null arguments are passed through as-is; the listener only acts on failure and
        // dismissal, and both remove the container.
        TogetherAdSplash.INSTANCE.showAdFull(this, finalAdconfig,"ad_splash", splashContainer, null, null, new TogetherAdSplash.AdListenerSplashFull() {
            @Override
            public void onStartRequest(String channel_id) {

            }

            @Override
            public void onAdFailed(String message) {
                // View removal is posted to the UI thread because the ad listener gives no
                // guarantee about which thread calls it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUnityPlayer.removeView(splashContainer);
                    }
                });
            }

            @Override
            public void onAdDismissed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUnityPlayer.removeView(splashContainer);
                    }
                });
            }

            @Override
            public void onAdClick(String channel_id) {

            }

            @Override
            public void onAdPrepared(String channel_id) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        IsForceGround = false;
        // Analytics pause must pair with the onResume call below, or session timing is lost.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        IsForceGround = true;// 前台
        // Builds a query-style string from Param. For example, the entries a→1 and b→x give
        // "a=1&b=x", with the order set by HashMap iteration and not by insertion. An empty map
        // still sends "".
        if (Param != null) {
            String str = "";
            for (Map.Entry<String, Object> entry : Param.entrySet()) {
                String mapKey = entry.getKey();
                String mapValue = entry.getValue().toString();
                if (str.length() > 0) {
                    str += "&" + mapKey + "=" + mapValue;
                } else {
                    str += mapKey + "=" + mapValue;
                }
            }
            Log.e("onResume", str);
            UnityPlayer.UnitySendMessage("Global", "ShowDeepLinkParam", str);
        }
    }

    /**
     * Hides the black background and splash image on the UI thread; the splash-ad container is
     * left to its own listener.
     */
    public void Ready() {
        this.isReady = true;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivBg.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns the anti-fraud SDK device id, or "" if the call throws.
     */
    public String getDeviceId_2() {
        try {
            return SmAntiFraud.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 配置广告code码
     */
    public void setADConfig(String splashAdConfig, String interAdConfig, String preMoiveAdConfig, String listAdConfig, String webViewAdConfig, String rewardVideoAdConfig, String fullscreenVideoAdConfig){
        // Overwrites all seven static AdConfig strings by plain assignment. The splash config read
        // in onCreate has already been used by then, so only later ad calls see these values.
        try {
            AdConfig.fullscreenVideoAdConfig = fullscreenVideoAdConfig;
            AdConfig.interAdConfig = interAdConfig;
            AdConfig.listAdConfig = listAdConfig;
            AdConfig.preMoiveAdConfig = preMoiveAdConfig;
            AdConfig.rewardVideoAdConfig = rewardVideoAdConfig;
            AdConfig.splashAdConfig = splashAdConfig;
            AdConfig.webViewAdConfig = webViewAdConfig;
        } catch (Exception e) {
        }
    }



    /**
     * Scans every installed package for the exact name com.tencent.mm and returns false when the
     * list is null or has no match.
     */
    public boolean isWeixinAvilible() {
        PackageManager pm=this.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if(packages != null){
            for(int i=0;i<packages.size();i++){
                String packageName = packages.get(i).packageName;
                if(packageName.equals("com.tencent.mm")){
                    return true;
                }
            }
        }
        return false;
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower
            // api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public void RegisterPushChannel(String pushId) {
    }

    /**
     * The status-bar change is posted to the UI thread because window changes must run there.
     */
    public void SetStatusBarLight(final boolean isLight) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StatusBarUtils.setTranslucent(MyUnityActivity.this, false, isLight);
            }
        });
    }

    public void SetCacheData(String key, String value){
        // commit() writes synchronously and blocks the calling thread until the write finishes.
        SharedPreferences.Editor editor = this.getSharedPreferences("cachedata", Context.MODE_PRIVATE).edit();
        editor.putString(key, value).commit();
    }

    /**
     * Reads from the same "cachedata" file that SetCacheData writes, and returns "" for a missing
     * key.
     */
    public String GetCacheData(String key){
        SharedPreferences sharedPreferences = this.getSharedPreferences("cachedata", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * 缓存广告
     */
    public void CacheRewardAd(String advideoid){
        // Caching runs on the UI thread and uses the same "ad_reward_vodeo" key as ShowRewardAd,
        // so both resolve their config the same way from rewardVideoAdConfig.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String finalAdconfig = NativeAdManager.getNativeAdManager().getAdConfig(AdConfig.rewardVideoAdConfig, "ad_reward_vodeo", advideoid);
                TogetherAdRewardVideo.INSTANCE.cacheKSRewardAd(MyUnityActivity.this, finalAdconfig,"ad_reward_vodeo");
            }
        });
    }

    /**
     * 调用广告
     */
    public void ShowRewardAd(String advideoid){
        Log.e("UnityActivityBase", "start show ad");
        // Unlike CacheRewardAd, this runs on the caller's thread. Only failure and completion
        // report to Unity, so a reward ad dismissed before completion sends nothing.
        String finalAdconfig = NativeAdManager.getNativeAdManager().getAdConfig(AdConfig.rewardVideoAdConfig, "ad_reward_vodeo", advideoid);
        TogetherAdRewardVideo.INSTANCE.showRewardAd(this, finalAdconfig,"ad_reward_vodeo", new TogetherAdRewardVideo.AdListenerRewardVideo() {
            @Override
            public void onAdFailed(String message) {
                sendRewardAdCallback(false, "", message);
            }

            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdComplete(String channel_id) {
                sendRewardAdCallback(true, channel_id, "播放完成");
            }

            @Override
            public void onStartRequest(String channel_id) {
            }

            @Override
            public void onAdClick(String channel_id) {
            }

            @Override
            public void onAdPrepared(String channel_id) {
            }

            @Override
            public void onAdShow(String channel_id) {
            }
        });
    }

    /**
     * 调用全屏广告
     */
    public void ShowFullscreenAd(String advideoid){
        Log.e("UnityActivityBase", "start show ad");
        // Dismissal and completion both report success; if both fire, Unity gets
        // ShowFullscreenAdSuccess twice, once with an empty channel and the message "关闭了".
        String finalAdconfig = NativeAdManager.getNativeAdManager().getAdConfig(AdConfig.fullscreenVideoAdConfig, "ad_fullscreen_vodeo", advideoid);
        TogetherAdFullscreenVideo.INSTANCE.showFullscreenAd(this, finalAdconfig,"ad_fullscreen_vodeo", new TogetherAdFullscreenVideo.AdListenerFullscreenVideo() {
            @Override
            public void onAdFailed(String message) {
                sendFullscreenAdCallback(false, "", message);
            }

            @Override
            public void onAdDismissed() {
                sendFullscreenAdCallback(true, "", "关闭了");
            }
            @Override
            public void onAdComplete(String channel_id) {
                sendFullscreenAdCallback(true, channel_id, "播放完成");
            }

            @Override
            public void onStartRequest(String channel_id) {
            }

            @Override
            public void onAdClick(String channel_id) {
            }

            @Override
            public void onAdPrepared(String channel_id) {
            }

            @Override
            public void onAdShow(String channel_id) {
            }
        });
    }

    public void ShowBannerAd(String id, String advideoid, String size, String apkchannel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad id becomes "ad_" + advideoid + "_banner"; for example "12" gives
                // "ad_12_banner", and a value StringUtil treats as empty gives "".
                NativeAdManager.getNativeAdManager().ShowBannerAd(id, StringUtil.isEmpty(advideoid) ? "" : "ad_" + advideoid + "_banner", size, apkchannel);
            }
        });
    }

    public void InitADCode(String apkchannel) {
        if (apkchannel.equals("")) {
        }
    }



    public void ShowNativeAd(final String id, final String advideoid, final String size,String useTimer, final String apkchannel) {
        // Only the exact string "1" turns the timer on; "0", "true" or an empty value all give
        // false.
        Boolean usetimer_bool = false;
        if (!StringUtil.isEmpty(useTimer)) {
            usetimer_bool = "1".equals(useTimer);
        }
        final Boolean finalUsetimer = usetimer_bool;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example, advideoid "7" gives the id "ad_flow_7_live"; an empty advideoid
                // gives "".
                NativeAdManager.getNativeAdManager().ShowNative(id, StringUtil.isEmpty(advideoid) ? "" : "ad_flow_" + advideoid + "_live", size, finalUsetimer, apkchannel);
            }
        });
    }

    public void CloseNativeAd(final String id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closing goes through the UI thread, the same as ShowNativeAd, so a show and a
                // close issued in that order run in that order.
                NativeAdManager.getNativeAdManager().CloseNativeAd(id);
            }
        });
    }

    /**
     * 向unity发送播放结果
     */
    private void sendRewardAdCallback(final boolean sucess, final String channel, final String message) {
        // Serialises {"channel": ..., "message": ...} with Gson and sends it on the UI thread. For
        // example, a failure sends ShowAdFail with channel "" and the ad helper's message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("channel", channel);
                map.put("message", message);
                String json = new Gson().toJson(map);
                if (sucess)
                    UnityPlayer.UnitySendMessage("Global", "ShowAdSuccess", json);
                else
                    UnityPlayer.UnitySendMessage("Global", "ShowAdFail", json);
            }
        });
    }

    /**
     * 向unity发送播放结果
     */
    private void sendFullscreenAdCallback(final boolean sucess, final String channel, final String message) {
        // Same JSON shape as sendRewardAdCallback, but it goes to the ShowFullscreenAdSuccess and
        // ShowFullscreenAdFail handlers.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("channel", channel);
                map.put("message", message);
                String json = new Gson().toJson(map);
                if (sucess)
                    UnityPlayer.UnitySendMessage("Global", "ShowFullscreenAdSuccess", json);
                else
                    UnityPlayer.UnitySendMessage("Global", "ShowFullscreenAdFail", json);
            }
        });
    }

    public void OpenSchema(String url){
        Log.e("UnityActivityBase", "OpenSchema："+ url);
        // An implicit ACTION_VIEW intent, so the system picks whichever app handles the URI's
        // scheme.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        try {
            // When no app can handle the URI, startActivity throws, and a long toast is shown
            // instead.
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(MyUnityActivity.this, "打开QQ失败， 查看是否安装了QQ， 或稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    public void ReportEvent(String eventKey, String eventData){
        // eventData must be a JSON object of string to string values; malformed JSON makes Gson
        // throw before anything is logged or reported.
        MobclickAgent.onEvent(MyUnityActivity.this, eventKey, new Gson().fromJson(eventData, new TypeToken<HashMap<String, String>>() {
        }.getType()));
        Log.e("userlogin", "ReportEvent: " + eventKey + "___" + eventData);
        // The "__login" case only breaks, so every event key is treated the same after reporting.
        switch (eventKey){
            case "__login":{
                break;
            }
        }
    }

    public String GetChannel() {
        String ch = "";
        try {
            // Reads the GAME_CHANNEL meta-data string. The "gw" fallback applies only when the
            // package lookup throws; a missing key gives null from Bundle.getString.
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            ch = appInfo.metaData.getString("GAME_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ch = "gw";
        }
        return ch;
    }

    public int GetWindowWidth() {
        // Pixel width of the default display from getMetrics; GetWindowHeight uses the same steps
        // for the height.
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public int GetWindowHeight() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Returns "imei,androidId". For example, without READ_PHONE_STATE and an Android id of "abc",
     * the result is ",abc"; a null Android id becomes "".
     */
    public String GetIMEIAndroidId() {
        String imeiStr = "";
        String androidIdStr = "";
        {
            androidIdStr = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidIdStr == null) {
                androidIdStr = "";
            }
            String imei = "";
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                // On API 26 and above, each SIM slot is tried in turn until one gives a non-empty
                // IMEI; if none does, the last slot's value is kept, and null becomes "" below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    for (int i = 0; i < tm.getPhoneCount(); i++) {
                        imei = tm.getImei(i);
                        if (imei != null && !imei.isEmpty()) {
                            break;
                        }
                    }
                } else {
                    imei = tm.getDeviceId();

                }
                if (imei != null) {
                    imeiStr = imei;
                }
                return imeiStr + "," + androidIdStr;
            } else {
                return "," + androidIdStr;
            }
        }
    }

    public String GetAppVersionName() {
        // Returns the versionName from the PackageInfo that AppMetaDataUtil looks up for this
        // context.
        PackageInfo pi = AppMetaDataUtil.getPackageInfo(this);
        return pi.versionName;
    }

    private boolean shouldMiInit() {
        ActivityManager am = ((ActivityManager) App.Instance().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The super call runs first, then the permission results go to PermissionsManager so its
        // registered callbacks can act on them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 通知有权限变更，PermissionsManager回调接口
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK so it can finish share or login flows it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
