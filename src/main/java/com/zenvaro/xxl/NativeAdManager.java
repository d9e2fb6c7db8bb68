/*
 * Lays ad containers over a host FrameLayout, one page per position string, and asks the
 * TogetherAd helpers to fill them. Each page is a full-size RelativeLayout plus the AdParam
 * objects shown there, kept in an insertion-ordered map. Showing a position releases every other
 * page except "banner_bottom", which is only hidden and reused. Callers take the singleton from
 * getNativeAdManager and call Init with the activity and host layout before any Show call, since
 * AddAdView builds views from that activity and adds them to that layout. getAdConfig turns a
 * position's id array into the config string for each request, and CloseNativeAd tears a page down
 * and rebuilds the native ads of the newest page left.
 */
package com.zenvaro.xxl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.StringUtil;
import com.rumtel.ad.TogetherAd;
import com.rumtel.ad.helper.banner.TogetherAdBanner2;
import com.rumtel.ad.helper.banner.TogetherAdBanner3;
import com.rumtel.ad.helper.preMovie.TogetherAdPreMovie;
import com.rumtel.ad.helper.preMovie.view.AdViewPreMovieBase;
import com.rumtel.ad.other.AdNameType;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class NativeAdManager {
    private Handler mHandler;
    private Activity mContext;
    private Dialog mAdDialog;
    private Gson gson;
    private FrameLayout parent;
    /**
     * Maps each position to its page, and insertion order matters. AddAdView removes and re-puts a
     * re-shown position other than "banner_bottom", which moves it to the end, and CloseNativeAd
     * reads the end to pick the page to restore.
     */
    private Map<String, AdPage> map = new LinkedHashMap<>();
    private TogetherAdBanner3 togetherAdBanner3;
    /**
     * At most one banner request is in flight. This is set when a request starts and cleared once
     * the ad is prepared, on dismiss or on failure.
     */
    private boolean hasLoadBanner = false;

    private static volatile NativeAdManager sManager;

    private NativeAdManager() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Double-checked creation: the second null check under the class lock stops two threads that
     * both saw null from each building an instance.
     */
    public static NativeAdManager getNativeAdManager() {
        if (sManager == null) {
            synchronized (NativeAdManager.class) {
                if (sManager == null) {
                    sManager = new NativeAdManager();
                    sManager.togetherAdBanner3 = new TogetherAdBanner3();
                }
            }
        }
        return sManager;
    }

    public void Init(Activity context, FrameLayout parent) {
        this.parent = parent;
        this.mContext = context;
        gson = new Gson();
    }

    /**
     * content is a JSON object read into ViewPos, for example
     * {"bottom":"40","width":"600","height":"150"}, and codes is a JSON array of four ad ids read
     * by getAdConfig. Type 0 marks a banner, which CloseNativeAd does not request again.
     */
    public void ShowBannerAd(String position, String key, String content, String codes) {
        AdParam param = new AdParam(0, key, content, codes, true);
        showBannerAdInner(position, param);
    }

    private void showBannerAdInner(String position, AdParam param) {
        FrameLayout container = AddAdView(position, param);
        if (StringUtil.isEmpty(param.key)) return;
        if(hasLoadBanner)return;

        String config = getAdConfig(AdConfig.webViewAdConfig, param.key, param.code);
        hasLoadBanner = true;
        ViewPos viewPos = param.viewPos;
        // Width and height reach the request as the raw strings from content. The frame itself
        // stays WRAP_CONTENT because flow is true.
        TogetherAdBanner2.INSTANCE.requestBanner(mContext, config, param.key, container, new TogetherAdBanner2.AdListenerList() {
            @Override
            public void onStartRequest(String s) {
            }

            @Override
            public void onAdPrepared(String s) {
                hasLoadBanner = false;
            }

            @Override
            public void onAdClick(String s) {
            }

            @Override
            public void onAdDismissed() {
                hasLoadBanner = false;
            }

            @Override
            public void onAdFailed(String s) {
                hasLoadBanner = false;
            }
        }, viewPos.width, viewPos.height);
    }


    /**
     * Unlike ShowBannerAd, an empty key returns before any view is made. timer must be non-null,
     * because unboxing a null Boolean into param.timer throws NullPointerException.
     */
    public void ShowNative(String position, String key, String content, Boolean timer, String codes) {
        if (StringUtil.isEmpty(key)) {
            return;
        }

        AdParam param = new AdParam(1, key, content, codes, true);
        param.timer = timer;
        showNativeInner(position, param);
    }

    // 显示原生视频
    private void showNativeInner(final String position, AdParam param) {
        // 容器
        FrameLayout container = AddAdView(position, param);
        // There is no in-flight guard here, so every call issues a new request into a new frame.
        String config = getAdConfig(AdConfig.preMoiveAdConfig, param.key, param.code);
        ViewPos viewPos = param.viewPos;
        // 显示广告
        TogetherAdPreMovie.INSTANCE.showAdPreMovie(mContext, config, param.key, container, new TogetherAdPreMovie.AdListenerPreMovie() {
            @Override
            public void onStartRequest(String s) {

            }

            @Override
            public void onAdPrepared(String s) {

            }

            @Override
            public void onAdClick(String s) {

            }

            @Override
            public void onAdFailed(String s) {

            }

            @Override
            public void onAdDismissed() {

            }
        }, param.timer, viewPos.width, viewPos.height);
    }

    /**
     * Unknown positions are ignored, and "banner_bottom" is only hidden and keeps its map entry.
     * Any other position is torn down and dropped, and then the newest page left is rebuilt.
     * Example: with keys [banner_bottom, A, B], closing B leaves [banner_bottom, A], so A is
     * released and each of its type 1 params is shown again.
     */
    public void CloseNativeAd(String position) {
        if (!map.containsKey(position)) {
            return;
        }
        releaseAdPage(position);
        if ("banner_bottom".equals(position)) {
            return;
        }
        map.remove(position);
        if (map.keySet().size() > 0) {
            Object[] keys = map.keySet().toArray();
            int count = map.keySet().size();
            // This is the last key in insertion order, or the one before it when that is the kept
            // "banner_bottom". AddAdView re-inserts a page each time it is shown, so this is the
            // newest remaining page.
            String newestKey = (String) keys[count - 1];
            if ("banner_bottom".equals(newestKey) && count > 1) {
                newestKey = (String) keys[count - 2];
            }
            AdPage page = map.get(newestKey);
            // This branch is reached when "banner_bottom" is the only key left (count 1), so
            // nothing is rebuilt.
            if ("banner_bottom".equals(newestKey)) {
                return;
            }
            // Releasing first destroys the page's old ads and detaches its layout. showNativeInner
            // then re-attaches the layout through AddAdView and adds a fresh frame for each param.
            releaseAdPage(newestKey);
            // Each param is already in page.params, so AddAdView's contains check adds nothing and
            // the list does not change while this loop walks it.
            for (AdParam param : page.params) {
                if (param.type == 0) {
                } else if (param.type == 1) {
                    showNativeInner(newestKey, param);
                }
            }
        }
    }

    /**
     * "banner_bottom" is only set GONE, keeping its frame and ad for AddAdView to reuse. For other
     * pages that are attached, the ad in every FrameLayout child is destroyed before the layout is
     * detached. Children are cleared in either case, and the map entry stays.
     */
    private void releaseAdPage(String position) {
        if (map.containsKey(position)) {
            RelativeLayout view = map.get(position).container;
            if ("banner_bottom".equals(position)) {
                view.setVisibility(View.GONE);
                return;
            }
            if (view.getParent() != null) {
                for (int i = 0; i < view.getChildCount(); i++) {
                    View child = view.getChildAt(i);
                    if (child instanceof FrameLayout) {
                        releaseAd((FrameLayout) child);
                    }
                }
                ((ViewGroup) (view.getParent())).removeView(view);
            }
            view.removeAllViews();
        }
    }

    /**
     * A TTNativeExpressAd held as the frame's tag is destroyed and the tag is cleared, and then
     * the children are not scanned. Otherwise each AdView or UnifiedBannerView child is destroyed,
     * while an AdViewPreMovieBase child is destroyed only through a TTNativeExpressAd held as its
     * own tag.
     */
    private void releaseAd(FrameLayout frameLayout) {
        if (frameLayout.getTag() != null && frameLayout.getTag() instanceof TTNativeExpressAd) {
            Log.e("NativeAdManager", "destory csj");
            ((TTNativeExpressAd) frameLayout.getTag()).destroy();
            frameLayout.setTag(null);
        } else if (frameLayout.getChildCount() > 0) {
            for (int i = 0; i < frameLayout.getChildCount(); i++) {
                View child = frameLayout.getChildAt(i);
                if (child instanceof AdView) {
                    Log.e("NativeAdManager", "destory baidu");
                    ((AdView) child).destroy();
                } else if (child instanceof UnifiedBannerView) {
                    Log.e("NativeAdManager", "destory gdt");
                    ((UnifiedBannerView) child).destroy();
                } else if (child instanceof AdViewPreMovieBase) {
                    if (child.getTag() != null && child.getTag() instanceof TTNativeExpressAd) {
                        Log.e("NativeAdManager", "destory csj");
                        ((TTNativeExpressAd) child.getTag()).destroy();
                        child.setTag(null);
                    }
                }
            }
        }
    }


    /**
     * idsString holds four ids in the order BAIDU, CSJ, GDT, KS. A blank id swaps that type's name
     * in adName for the NO name, and a non-blank one is put under key in the matching TogetherAd
     * id map. Example: ["", "a1", "", "b2"] turns the BAIDU and GDT names into NO and registers a1
     * for CSJ and b2 for KS.
     */
    public String getAdConfig(String adName, String key, String idsString) {
        String newAdName = adName;
        try {
            JSONArray jsonArray = new JSONArray(idsString);
            if (StringUtil.isEmpty(jsonArray.getString(0))) {
                // String.replace swaps every literal occurrence of the type name. Ids registered
                // by earlier calls stay in the maps, because a blank id does not remove them.
                newAdName = newAdName.replace(AdNameType.BAIDU.getType(), AdNameType.NO.getType());
            } else {
                TogetherAd.INSTANCE.getIdMapBaidu().put(key, jsonArray.getString(0));
            }
            if (StringUtil.isEmpty(jsonArray.getString(1))) {
                newAdName = newAdName.replace(AdNameType.CSJ.getType(), AdNameType.NO.getType());
            } else {
                TogetherAd.INSTANCE.getIdMapCsj().put(key, jsonArray.getString(1));
            }
            if (StringUtil.isEmpty(jsonArray.getString(2))) {
                newAdName = newAdName.replace(AdNameType.GDT.getType(), AdNameType.NO.getType());
            } else {
                TogetherAd.INSTANCE.getIdMapGDT().put(key, jsonArray.getString(2));
            }
            if (StringUtil.isEmpty(jsonArray.getString(3))) {
                newAdName = newAdName.replace(AdNameType.KS.getType(), AdNameType.NO.getType());
            } else {
                TogetherAd.INSTANCE.getIdMapKS().put(key, jsonArray.getString(3));
            }
        } catch (Exception e) {
            // Malformed JSON or fewer than four elements lands here. Steps done before the failure
            // keep their effect, and the partly rewritten name is returned.
            e.printStackTrace();
        }
        return newAdName;
    }

    private FrameLayout AddAdView(String position, AdParam param) {
        RelativeLayout rl;
        AdPage page;
        ViewPos viewPos = param.viewPos;

        // Only one page besides "banner_bottom" stays live at a time. releaseAdPage leaves the map
        // untouched, so this keySet walk is not disturbed, and the released entries stay for
        // CloseNativeAd to restore.
        for (String key : map.keySet()) {
            if (!key.equals(position) && !"banner_bottom".equals(key)) {
                releaseAdPage(key);
            }
        }


        if (map.containsKey(position)) {
            page = map.get(position);
            rl = map.get(position).container;
            rl.setVisibility(View.VISIBLE);

            if ("banner_bottom".equals(position)) {
                // Later "banner_bottom" calls reuse its first frame and store no new param, so
                // that page keeps only the param added when it was created.
                return (FrameLayout) rl.getChildAt(0);
            }

            // Removing and re-adding puts the page last in the map and on top of the host's other
            // children.
            map.remove(position);
            if (rl.getParent() != null) {
                ((ViewGroup) rl.getParent()).removeView(rl);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.parent.addView(rl, lp);
        } else {
            rl = new RelativeLayout(this.mContext);
            FrameLayout.LayoutParams lpRl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            this.parent.addView(rl, lpRl);
            page = new AdPage();
            page.container = rl;
            page.params = new LinkedList<>();
            if ("banner_bottom".equals(position) && page.params.size() == 0) {
                page.params.add(param);
            }

        }


        // AdParam keeps Object identity for equals and each Show call builds a new one, so every
        // call appends. Only the rebuild loop in CloseNativeAd passes objects already in the list.
        if (!page.params.contains(param) && !"banner_bottom".equals(position)) {
            page.params.add(param);
        }
        if (!map.containsKey(position)) {
            map.put(position, page);
        }

        RelativeLayout.LayoutParams lp;
        FrameLayout adframeLayoutView = new FrameLayout(this.mContext);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -9999 marks a missing value. A given top wins; with neither value set the frame sits at
        // the top with margin 0, and bottom is used only when top is missing. Example:
        // {"bottom":"40"} aligns the frame to the parent bottom with a 40 px margin. Non-numeric
        // values throw NumberFormatException.
        int top = -9999;
        int bottom = -9999;
        if (!StringUtil.isEmpty(viewPos.top)) {
            top = Integer.parseInt(viewPos.top);
        }
        if (!StringUtil.isEmpty(viewPos.bottom)) {
            bottom = Integer.parseInt(viewPos.bottom);
        }
        if (top != -9999 || bottom == -9999) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = top != -9999 ? top : 0;
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = bottom;
        }
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Both public Show methods pass flow as true, so the frame stays WRAP_CONTENT and the size
        // only reaches the ad request.
        if(!param.flow) {
            if (!StringUtil.isEmpty(viewPos.width)) {
                lp.width = Integer.parseInt(viewPos.width);
            }
            if (!StringUtil.isEmpty(viewPos.height)) {
                lp.height = Integer.parseInt(viewPos.height);
            }
        }
        adframeLayoutView.setLayoutParams(lp);
        rl.addView(adframeLayoutView);
        return adframeLayoutView;
    }

    private float dip2Px(Context c, float dp) {
        float scale = c.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5F;
    }

    /**
     * type is 0 from ShowBannerAd and 1 from ShowNative, and CloseNativeAd rebuilds only type 1.
     */
    private class AdParam {
        public int type;
        public ViewPos viewPos;
        public String key;
        public String content;
        public String code;
        public boolean flow;
        public boolean timer;

        public AdParam() {
        }

        public AdParam(int _type, String _key, String _content, String _code, boolean _flow) {
            // Gson returns null for null content, and the later viewPos reads then throw.
            viewPos = new Gson().fromJson(_content, ViewPos.class);
            type = _type;
            key = _key;
            content = _content;
            code = _code;
            flow = _flow;
        }
    }

    /**
     * container fills the host, and params lists the AdParam objects shown at this position in the
     * order they were added.
     */
    private class AdPage {
        public RelativeLayout container;
        public List<AdParam> params;
    }

    /**
     * Each field is a decimal string parsed with Integer.parseInt and used as raw pixels. Null or
     * empty means the value is not given.
     */
    private class ViewPos {
        public String top;
        public String bottom;
        public String width;
        public String height;
    }
}
