/*
 * Checks how banner and native ad pages are added to, placed in, hidden and removed from the
 * player, and how getAdConfig turns an id array into a network list. Each test starts a fresh game
 * in startTheGame. GDT fills only the third slot of the four and CSJ only the second. topPage is
 * always the player's last child, and frameParams shows a GDT banner and returns the layout of the
 * newest frame on that page.
 */
package com.zenvaro.xxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.rumtel.ad.TogetherAd;
import com.rumtel.ad.helper.preMovie.view.AdViewPreMovieBase;

import org.junit.Before;
import org.junit.Test;

public class NativeAdManagerTest extends AppTest {
    static final String GDT = "[\"\",\"\",\"g1\",\"\"]";
    static final String CSJ = "[\"\",\"c1\",\"\",\"\"]";
    MyUnityActivity game;

    @Before
    public void startTheGame() {
        game = startGame();
    }

    /**
     * The page shown on top of the player.
     */
    RelativeLayout topPage() {
        ViewGroup player = player(game);
        return (RelativeLayout) player.getChildAt(player.getChildCount() - 1);
    }

    RelativeLayout.LayoutParams frameParams(String size) {
        game.ShowBannerAd("place", "", size, GDT);
        RelativeLayout page = topPage();
        return (RelativeLayout.LayoutParams) page.getChildAt(page.getChildCount() - 1).getLayoutParams();
    }

    @Test
    public void getAdConfigSwitchesOffEmptySlotsAndRegistersFilledOnes() {
        NativeAdManager manager = NativeAdManager.getNativeAdManager();
        // Empty slots become "no", and filled ones are registered in the matching TogetherAd map
        // under the given key.
        assertEquals("no,csj,no,ks", manager.getAdConfig(DEFAULT_CONFIG, "key1", "[\"\",\"c\",\"\",\"k\"]"));
        assertEquals("c", TogetherAd.INSTANCE.getIdMapCsj().get("key1"));
        assertEquals("k", TogetherAd.INSTANCE.getIdMapKS().get("key1"));
        assertNull(TogetherAd.INSTANCE.getIdMapBaidu().get("key1"));
        // A two-slot array changes only the first two entries; gdt and ks keep their defaults.
        assertEquals("no,csj,gdt,ks", manager.getAdConfig(DEFAULT_CONFIG, "key2", "[\"\",\"c\"]"));
        // Unparsable ids leave the config unchanged.
        assertEquals(DEFAULT_CONFIG, manager.getAdConfig(DEFAULT_CONFIG, "key3", "not json"));
    }

    @Test
    public void framesArePlacedByTopOrBottom() {
        // A top value aligns the frame to the parent's top with that margin, centred horizontally.
        RelativeLayout.LayoutParams top = frameParams("{\"top\":\"20\"}");
        assertEquals(RelativeLayout.TRUE, top.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(20, top.topMargin);
        assertEquals(RelativeLayout.TRUE, top.getRule(RelativeLayout.CENTER_HORIZONTAL));
        RelativeLayout.LayoutParams bottom = frameParams("{\"bottom\":\"30\"}");
        assertEquals(RelativeLayout.TRUE, bottom.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(0, bottom.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(30, bottom.bottomMargin);
        // With neither key the frame goes to the top with a zero margin.
        RelativeLayout.LayoutParams neither = frameParams("{}");
        assertEquals(RelativeLayout.TRUE, neither.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(0, neither.topMargin);
        // With both keys top wins and the bottom rule is not set.
        RelativeLayout.LayoutParams both = frameParams("{\"top\":\"5\",\"bottom\":\"30\"}");
        assertEquals(0, both.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(5, both.topMargin);
    }

    @Test
    public void bannerSizeReachesTheAdWhileItsFrameWrapsIt() {
        // Id "7" registers the GDT id under "ad_7_banner"; idle(0) runs posted tasks without
        // moving the clock.
        game.ShowBannerAd("banner_top", "7", "{\"top\":\"0\",\"width\":\"300\",\"height\":\"90\"}", GDT);
        idle(0);
        assertEquals("g1", TogetherAd.INSTANCE.getIdMapGDT().get("ad_7_banner"));
        FrameLayout frame = (FrameLayout) topPage().getChildAt(0);
        // The frame wraps its content, while the ad view itself gets the 300 by 90 size.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, frame.getLayoutParams().width);
        View ad = frame.getChildAt(0);
        assertTrue(ad instanceof UnifiedBannerView);
        assertEquals(300, ad.getLayoutParams().width);
        assertEquals(90, ad.getLayoutParams().height);
    }

    @Test
    public void onlyOneBannerIsRequestedAtATime() {
        // All slots empty, so this request fails.
        game.ShowBannerAd("banner_a", "1", "{}", "[\"\",\"\",\"\",\"\"]");
        game.ShowBannerAd("banner_a", "2", "{}", GDT);
        // Made while request 2 is still loading, so this one is expected to be skipped.
        game.ShowBannerAd("banner_a", "3", "{}", GDT);
        idle(0);
        game.ShowBannerAd("banner_a", "4", "{}", GDT);
        idle(0);
        RelativeLayout page = topPage();
        // Each call adds one frame to the same banner_a page.
        assertEquals(4, page.getChildCount());
        assertEquals(0, ((FrameLayout) page.getChildAt(0)).getChildCount());
        assertEquals("the failed request lets the next one go", 1, ((FrameLayout) page.getChildAt(1)).getChildCount());
        assertEquals("no request while one loads", 0, ((FrameLayout) page.getChildAt(2)).getChildCount());
        assertEquals("the served banner lets the next one go", 1, ((FrameLayout) page.getChildAt(3)).getChildCount());
    }

    @Test
    public void nativeAdShowsInItsOwnPageAndItsTimerRemovesIt() {
        // Timer "1" is passed, and the frame must be empty once AD_MILLIS has passed.
        game.ShowNativeAd("movie", "5", "{\"bottom\":\"30\"}", "1", CSJ);
        FrameLayout frame = (FrameLayout) topPage().getChildAt(0);
        assertEquals(30, ((RelativeLayout.LayoutParams) frame.getLayoutParams()).bottomMargin);
        assertTrue(frame.getChildAt(0).getTag() instanceof TTNativeExpressAd);
        idle(TogetherAd.AD_MILLIS);
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void nativeAdTimerIsOnlyForOneAndAnEmptyIdShowsNothing() {
        // Neither "true" nor null starts the timer, so the ad view is still there after AD_MILLIS.
        for (String useTimer : new String[]{"true", null}) {
            game.ShowNativeAd("a", "5", "{}", useTimer, CSJ);
            idle(TogetherAd.AD_MILLIS);
            assertTrue(((FrameLayout) topPage().getChildAt(0)).getChildAt(0) instanceof AdViewPreMovieBase);
        }
        int pages = player(game).getChildCount();
        // An empty id must add no page.
        game.ShowNativeAd("c", "", "{}", "1", CSJ);
        assertEquals(pages, player(game).getChildCount());
    }

    @Test
    public void onlyOneNativePageShowsAndClosingBringsBackTheNewestRemaining() {
        game.ShowNativeAd("p1", "1", "{}", "0", CSJ);
        RelativeLayout p1 = topPage();
        game.ShowBannerAd("banner_bottom", "9", "{\"bottom\":\"0\"}", GDT);
        RelativeLayout banner = topPage();
        game.ShowNativeAd("p2", "2", "{}", "0", CSJ);
        RelativeLayout p2 = topPage();
        // A second native page detaches the first, while the banner page stays attached.
        assertNull("p1 is dropped while p2 shows", p1.getParent());
        assertSame(player(game), banner.getParent());

        game.CloseNativeAd("p2");
        assertNull(p2.getParent());
        assertSame(p1, topPage());
        // Closing p2 reattaches p1 and requests its ad again.
        assertTrue("p1's ad is requested again", ((FrameLayout) p1.getChildAt(0)).getChildAt(0) instanceof AdViewPreMovieBase);
        game.ShowNativeAd("p2", "2", "{}", "0", CSJ);
        game.CloseNativeAd("p2");
        assertSame(p1, topPage());

        // Closing a banner hides its page instead of removing it.
        game.CloseNativeAd("banner_bottom");
        assertEquals(View.GONE, banner.getVisibility());
        assertSame(player(game), banner.getParent());
        FrameLayout bannerFrame = (FrameLayout) banner.getChildAt(0);
        game.ShowBannerAd("banner_bottom", "9", "{\"bottom\":\"0\"}", GDT);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        // Showing it again makes it visible and reuses the same frame without adding one.
        assertSame(bannerFrame, banner.getChildAt(0));
    }
}
