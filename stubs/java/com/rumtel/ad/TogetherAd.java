// Stand-in for the TogetherAd ad helper (com.rumtel.ad.TogetherAd) over the Baidu, CSJ, GDT and KS
// ad SDKs. No ad is fetched: it holds the ad ids of each network, decides which network serves a
// request and shows that network's plain view. The helpers in com.rumtel.ad.helper call it.
package com.rumtel.ad;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.StringUtil;
import com.rumtel.ad.other.AdNameType;

import java.util.HashMap;
import java.util.Map;

public final class TogetherAd {
    public static final TogetherAd INSTANCE = new TogetherAd();
    /**
     * How long a served ad plays before it ends.
     */
    public static final long AD_MILLIS = 3000;
    /**
     * The placeholder colour of each network's ad: Baidu, CSJ, GDT, KS.
     */
    private static final int[] COLORS = {Color.BLUE, Color.rgb(255, 109, 0), Color.rgb(0, 160, 70), Color.YELLOW};

    private final Map<String, String> idMapBaidu = new HashMap<>();
    private final Map<String, String> idMapCsj = new HashMap<>();
    private final Map<String, String> idMapGDT = new HashMap<>();
    private final Map<String, String> idMapKS = new HashMap<>();

    private TogetherAd() {
    }

    public Map<String, String> getIdMapBaidu() {
        return idMapBaidu;
    }

    public Map<String, String> getIdMapCsj() {
        return idMapCsj;
    }

    public Map<String, String> getIdMapGDT() {
        return idMapGDT;
    }

    public Map<String, String> getIdMapKS() {
        return idMapKS;
    }

    /**
     * The first type in the comma-separated config that is not switched off and whose id map has
     * an id for key, or null when none serves.
     */
    public AdNameType pick(String config, String key) {
        for (String name : config.split(",")) {
            for (AdNameType type : AdNameType.values()) {
                if (type.getType().equals(name.trim()) && type != AdNameType.NO
                        && !StringUtil.isEmpty(idMap(type).get(key))) {
                    return type;
                }
            }
        }
        return null;
    }

    /**
     * Starts a request: the listener hears onStartRequest with the serving type, or onAdFailed
     * when none serves, and null is returned.
     */
    public AdNameType request(String config, String key, AdListener listener) {
        AdNameType type = pick(config, key);
        Log.i("TogetherAd", key + " [" + config + "]: " + (type == null ? "no network serves" : type.getType() + " serves"));
        if (type == null) {
            listener.onAdFailed("no ad: no network of [" + config + "] has an id for " + key);
        } else {
            listener.onStartRequest(type.getType());
        }
        return type;
    }

    /**
     * Adds the network's plain ad view to container: Baidu an AdView, GDT a UnifiedBannerView, KS
     * and CSJ a plain view, with CSJ's express ad in the container's tag.
     */
    public void addAdView(ViewGroup container, AdNameType type, String width, String height) {
        View view;
        if (type == AdNameType.BAIDU) {
            view = new AdView(container.getContext());
        } else if (type == AdNameType.GDT) {
            view = new UnifiedBannerView(container.getContext());
        } else {
            view = new View(container.getContext());
        }
        if (type == AdNameType.CSJ) {
            container.setTag(new TTNativeExpressAd());
        }
        addView(container, view, type, width, height);
    }

    /**
     * Adds view, coloured by network, sized width by height where given, else filling container.
     */
    public void addView(ViewGroup container, View view, AdNameType type, String width, String height) {
        view.setBackgroundColor(COLORS[type.ordinal()]);
        container.addView(view, new ViewGroup.LayoutParams(
                StringUtil.isEmpty(width) ? ViewGroup.LayoutParams.MATCH_PARENT : Integer.parseInt(width),
                StringUtil.isEmpty(height) ? ViewGroup.LayoutParams.MATCH_PARENT : Integer.parseInt(height)));
    }

    /**
     * Runs task on the main looper once the ad has played.
     */
    public void afterAd(Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, AD_MILLIS);
    }

    /**
     * Plays a video ad: the listener hears onAdPrepared and onAdShow, then, once it has played,
     * onAdComplete and onAdDismissed.
     */
    public void playVideo(String config, String key, final AdListenerVideo listener) {
        final AdNameType type = request(config, key, listener);
        if (type == null) {
            return;
        }
        listener.onAdPrepared(type.getType());
        listener.onAdShow(type.getType());
        afterAd(new Runnable() {
            @Override
            public void run() {
                listener.onAdComplete(type.getType());
                listener.onAdDismissed();
            }
        });
    }

    private Map<String, String> idMap(AdNameType type) {
        switch (type) {
            case BAIDU:
                return idMapBaidu;
            case CSJ:
                return idMapCsj;
            case GDT:
                return idMapGDT;
            default:
                return idMapKS;
        }
    }
}
