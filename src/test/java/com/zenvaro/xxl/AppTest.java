/*
 * Base class for the Robolectric tests: once per test class an in-process HTTP server answers
 * /api/GetConfig with whatever configReply holds and records the raw query in configQuery. Before
 * each test, resetApp puts the seven AdConfig lists back to DEFAULT_CONFIG, empties the four
 * static TogetherAd id maps and clears the static NativeAdManager and MyUnityActivity fields, so
 * no test sees another's state. The static helpers start the game, find its player view, collect
 * the messages logged under the "Unity" tag and move the main looper forward, either by a fixed
 * time or until a condition holds.
 */
package com.zenvaro.xxl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.rumtel.ad.TogetherAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric with a local config server (config.url points at it), and the
 * app's static state reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Equal to the initial value of every AdConfig field, so a field that differs from it has been
     * replaced.
     */
    static final String DEFAULT_CONFIG = "baidu,csj,gdt,ks";
    static HttpServer server;
    /**
     * Both are written on the server's handler thread and read on the test thread, hence volatile.
     */
    static volatile String configReply;
    static volatile String configQuery;

    @BeforeClass
    public static void startConfigServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/GetConfig", exchange -> {
            // The query is kept undecoded, for example "channel=gw".
            configQuery = exchange.getRequestURI().getRawQuery();
            byte[] body = configReply.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, which can exceed its character
            // count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // This must be set before any test starts the game, and it carries the port chosen above.
        System.setProperty("config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/GetConfig");
    }

    @AfterClass
    public static void stopConfigServer() {
        server.stop(0);
    }

    @Before
    public void resetApp() throws Exception {
        // A reply with status false leaves the ad configs at their defaults unless a test sets its
        // own reply.
        configReply = "{\"status\":false}";
        configQuery = null;
        // getFields returns only public fields, and set(null, ...) writes static ones, so this
        // loop relies on each public AdConfig field being a static String.
        for (Field field : AdConfig.class.getFields()) {
            field.set(null, DEFAULT_CONFIG);
        }
        TogetherAd.INSTANCE.getIdMapBaidu().clear();
        TogetherAd.INSTANCE.getIdMapCsj().clear();
        TogetherAd.INSTANCE.getIdMapGDT().clear();
        TogetherAd.INSTANCE.getIdMapKS().clear();
        // sManager is private, so reflection is used to null it and drop any NativeAdManager state
        // left by an earlier test.
        Field manager = NativeAdManager.class.getDeclaredField("sManager");
        manager.setAccessible(true);
        manager.set(null, null);
        MyUnityActivity.Param = null;
    }

    static MyUnityActivity startGame() {
        // setup() takes the activity through create, start, resume and visible, so views and
        // lifecycle callbacks have run before the test looks at them.
        return Robolectric.buildActivity(MyUnityActivity.class).setup().get();
    }

    /**
     * The Unity player view, which the game screen shows as its content.
     */
    static ViewGroup player(Activity game) {
        return (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The messages sent to the game, as "object.method: text".
     */
    static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    static void idle(long millis) {
        // idleFor moves the paused looper's clock on by millis and runs every task that falls due,
        // so an ad that closes after TogetherAd.AD_MILLIS closes here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until condition holds, for five seconds at most.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms give the five seconds; each round idles the looper so work posted
        // back from the server thread can run. On timeout it returns without failing, leaving the
        // caller's assertions to fail.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
