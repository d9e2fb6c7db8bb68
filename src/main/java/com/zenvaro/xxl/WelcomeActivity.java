/*
 * Launch screen that hides the navigation bar, passes a launching link's query parameters to
 * MyUnityActivity.Param, and then takes one of two paths. When the launcher starts it inside a
 * task that already has other activities, it shows only a splash ad and then finishes. Otherwise
 * it requests any missing runtime permissions and then starts MyUnityActivity and finishes.
 * Permission results lead to starting the game whether or not they were granted.
 */
package com.zenvaro.xxl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StringUtil;
import com.rumtel.ad.TogetherAd;
import com.rumtel.ad.helper.splash.TogetherAdSplash;
import com.rumtel.ad.other.AdNameType;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.zenvaro.xxl.permission.PermissionsManager;
import com.zenvaro.xxl.permission.PermissionsResultAction;

import java.util.HashMap;

/**
 * **************************************
 * Description ：欢迎界面.
 * ***************************************
 */
public class WelcomeActivity extends Activity {
    /**
     * Static flag set in onCreate and not cleared in this class, so it stays true for the life of
     * the process.
     */
    public static boolean IsStarted = false;
    /**
     * onPause clears this flag and onResume sets it. onResume therefore starts the game only when
     * the flag was already true, which means an earlier onResume ran with no onPause in between.
     */
    private boolean canJumpImmediately = false;
    private FrameLayout mFlAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏导航栏
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // IMMERSIVE keeps the navigation bar hidden during interaction until the user swipes from
        // the screen edge.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(lp);

        setContentView(R.layout.ac_welcome_layout);
        mFlAdContainer = this.findViewById(R.id.mFlAdContainer);
        IsStarted = true;
        // A link such as xxl://open?a=1&b=x hands its query parameters to the game.
        Uri data = getIntent().getData();
        if (data != null) {
            // Each link replaces the whole map, and a name repeated in the query keeps its first
            // value.
            MyUnityActivity.Param = new HashMap<>();
            for (String name : data.getQueryParameterNames()) {
                MyUnityActivity.Param.put(name, data.getQueryParameter(name));
            }
        }

        // A launcher intent reaching an instance that is not the task root takes the splash-only
        // path. That path skips the permission check and does not start the game again.
        if (!this.isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    requestAd(true);
                    return;
                }
            }
        }
        // Below API 23 (VERSION_CODES.M) permissions are granted at install. From that level on,
        // any one of the five being missing triggers the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions();
        } else {
            requestAd(false);
        }
    }

    //请求权限
    private void requestPermissions() {
        // A zero delay still defers the request until after onCreate returns. The inner
        // runOnUiThread then runs at once, since this Handler posts to the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String[] permissions = new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        };
                        // Both callbacks are empty, and the flow continues in
                        // onRequestPermissionsResult.
                        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(WelcomeActivity.this, permissions, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                            }

                            @Override
                            public void onDenied(String permission) {
                            }
                        });
                    }
                });
            }
        }, 0);
    }

    /**
     * Returns the device id and MAC from DeviceConfig and also logs them. With a null context, or
     * when a lookup throws, any slot not yet filled stays null.
     */
    public String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
                Log.e("deviceInfo", deviceInfo[0]);
                Log.e("deviceInfo1", deviceInfo[1]);
                return deviceInfo;
            } catch (Exception e) {
            }
        }


        return deviceInfo;
    }

    /**
     * isOnlySplash is not read. CLEAR_TOP removes activities above an existing MyUnityActivity in
     * the task, and finish takes this screen off the back stack so Back does not return to it.
     */
    private void startUnity(boolean isOnlySplash) {
        Intent intent = new Intent(this, MyUnityActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(0, 0);
        this.finish();
    }

    private void showDialog() {
        // setCancelable(false) blocks Back and outside taps, so the button, which dismisses the
        // dialog and asks again, is the only way out.
        new AlertDialog.Builder(this)
                .setMessage("为了更好的给您提供游戏体验，需要取得您设备信息的权限, 请去设置")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestPermissions();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The game starts whatever was granted, before PermissionsManager hears the result.
        requestAd(false);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJumpImmediately = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJumpImmediately) {
            startUnity(true);
        }
        canJumpImmediately = true;
    }

    private void requestAd(final boolean isOnlySplash) {
        SharedPreferences sp = this.getSharedPreferences("cachedata",
                Activity.MODE_PRIVATE);
        // A non-empty splash id cached under csj_ad_splash in the "cachedata" preferences is
        // registered for the "ad_splash" key before any request.
        String csjAdId = sp.getString("csj_ad_splash", "");
        if (!StringUtil.isEmpty(csjAdId)) {
            TogetherAd.INSTANCE.getIdMapCsj().put("ad_splash", csjAdId);
        }

        if (!isOnlySplash) {
            startUnity(isOnlySplash);
        }

        if (isOnlySplash) {
            // The splash config has its BAIDU, KS and GDT names turned into NO, so only the CSJ
            // entry stays. Dismissal or failure finishes this screen on the main thread.
            String config = AdConfig.splashAdConfig.replace(AdNameType.BAIDU.getType(), AdNameType.NO.getType())
                    .replace(AdNameType.KS.getType(), AdNameType.NO.getType())
                    .replace(AdNameType.GDT.getType(), AdNameType.NO.getType());
            TogetherAdSplash.INSTANCE.showAdFull(this, config, "ad_splash", mFlAdContainer,
                    null, null, new TogetherAdSplash.AdListenerSplashFull() {
                        @Override
                        public void onStartRequest(String key) {

                        }

                        @Override
                        public void onAdPrepared(String key) {

                        }

                        @Override
                        public void onAdClick(String key) {

                        }

                        @Override
                        public void onAdDismissed() {
                            if (isOnlySplash) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        WelcomeActivity.this.finish();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAdFailed(String s) {
                            if (isOnlySplash) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        WelcomeActivity.this.finish();
                                    }
                                });
                            }
                        }
                    });
        }

    }
}
