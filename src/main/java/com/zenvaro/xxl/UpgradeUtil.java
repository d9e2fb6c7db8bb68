/*
 * Fetches ad configuration over HTTP through xUtils and copies seven config strings into
 * AdConfig's static fields, which the ad request code reads later. The endpoint comes from the
 * config.url system property when it is set, and the app's GAME_CHANNEL metadata is sent as the
 * channel query parameter.
 */
package com.zenvaro.xxl;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpgradeUtil {

    public static void checkAppUpgrade(final Activity act, final boolean showNoNewVersionTip) {
    }

    public static void getADConfig(final Activity act) {

        String strUrlPath = System.getProperty("config.url", "http://203.0.113.10:8022/api/GetConfig");
        RequestParams params = new RequestParams(strUrlPath);
        String channel = AppMetaDataUtil.getAppMetaData(act, "GAME_CHANNEL");
        params.addQueryStringParameter("channel", channel);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // An empty body, a false status or a failed request leaves AdConfig as it was.
                if (result == null || result.trim().length() == 0) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    boolean status = obj.getBoolean("status");
                    if (!status) {
                        return;
                    }
                    // data is read as a string and parsed again as an object. All seven keys are
                    // required: a missing one throws, and fields assigned before it keep their new
                    // values while the rest keep their old ones.
                    String dataString = obj.getString("data");
                    JSONObject data = new JSONObject(dataString);
                    AdConfig.splashAdConfig = data.getString("splashAdConfig");
                    AdConfig.webViewAdConfig = data.getString("webViewAdConfig");
                    AdConfig.rewardVideoAdConfig = data.getString("rewardVideoAdConfig");
                    AdConfig.preMoiveAdConfig = data.getString("preMoiveAdConfig");
                    AdConfig.listAdConfig = data.getString("listAdConfig");
                    AdConfig.interAdConfig = data.getString("interAdConfig");
                    AdConfig.fullscreenVideoAdConfig = data.getString("fullscreenVideoAdConfig");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("get config error", "onError: get config error", ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
