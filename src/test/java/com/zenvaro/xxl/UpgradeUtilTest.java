/*
 * Tests UpgradeUtil.getADConfig. Each test sets the reply the config server gives and starts a
 * fetch from a fresh Robolectric activity. It then waits for the answer to be posted to the main
 * looper and reads the seven static AdConfig fields. A false status, broken JSON or an empty body
 * changes none of the fields. A missing key stops the filling at that key. An unreachable server
 * logs one error and leaves the fields at DEFAULT_CONFIG.
 */
package com.zenvaro.xxl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

public class UpgradeUtilTest extends AppTest {
    /**
     * The seven config keys, each with a one-letter value, as the inside of a data object; callers
     * wrap it in braces.
     */
    static final String SEVEN = "\"splashAdConfig\":\"s\",\"webViewAdConfig\":\"w\",\"rewardVideoAdConfig\":\"r\",\"preMoiveAdConfig\":\"p\","
            + "\"listAdConfig\":\"l\",\"interAdConfig\":\"i\",\"fullscreenVideoAdConfig\":\"f\"";

    /**
     * Reads the fields in the same order as SEVEN's keys, so a fully filled result is s, w, r, p,
     * l, i, f.
     */
    static List<String> configs() {
        return Arrays.asList(AdConfig.splashAdConfig, AdConfig.webViewAdConfig, AdConfig.rewardVideoAdConfig, AdConfig.preMoiveAdConfig,
                AdConfig.listAdConfig, AdConfig.interAdConfig, AdConfig.fullscreenVideoAdConfig);
    }

    /**
     * Fetches the configs with the server answering reply, and runs the answer once it is posted.
     */
    static List<String> fetch(String reply) throws Exception {
        configReply = reply;
        // Cleared so the query checked afterwards can only come from this fetch.
        configQuery = null;
        UpgradeUtil.getADConfig(Robolectric.buildActivity(Activity.class).get());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Waits at most 250 × 20 ms = 5 s for the answer to be queued on the main looper, stopping
        // as soon as the looper has work.
        for (int i = 0; i < 250 && main.isIdle(); i++) {
            Thread.sleep(20);
        }
        // Runs the queued answer before the fields are read.
        main.idle();
        return configs();
    }

    @Test
    public void serverConfigsFillAdConfig() throws Exception {
        assertEquals(Arrays.asList("s", "w", "r", "p", "l", "i", "f"), fetch("{\"status\":true,\"data\":{" + SEVEN + "}}"));
        // The request must carry the channel as its query.
        assertEquals("channel=gw", configQuery);
    }

    @Test
    public void falseStatusOrBadJsonLeavesAdConfig() throws Exception {
        // Read before any fetch in this test, so each assert checks that a rejected answer changed
        // nothing.
        List<String> defaults = configs();
        assertEquals(defaults, fetch("{\"status\":false,\"data\":{" + SEVEN + "}}"));
        // Truncated JSON after "data":.
        assertEquals(defaults, fetch("{\"status\":true,\"data\":"));
        assertEquals(defaults, fetch(""));
    }

    @Test
    public void missingKeyKeepsTheFieldsBeforeIt() throws Exception {
        // Renaming the third key leaves only s and w before the gap, so r and every later field
        // keep DEFAULT_CONFIG.
        String reply = "{\"status\":true,\"data\":{" + SEVEN.replace("\"rewardVideoAdConfig\"", "\"other\"") + "}}";
        assertEquals(Arrays.asList("s", "w", DEFAULT_CONFIG, DEFAULT_CONFIG, DEFAULT_CONFIG, DEFAULT_CONFIG, DEFAULT_CONFIG), fetch(reply));
    }

    @Test
    public void unreachableServerLeavesAdConfig() throws Exception {
        // The fetch reads its URL from this system property, and the old value is put back in
        // finally.
        String url = System.getProperty("config.url");
        // Port 1 on the loopback address, where no server is expected to answer.
        System.setProperty("config.url", "http://127.0.0.1:1/api/GetConfig");
        try {
            UpgradeUtil.getADConfig(Robolectric.buildActivity(Activity.class).get());
            // Polls until the failure has been logged under the tag "get config error".
            waitFor(() -> !ShadowLog.getLogsForTag("get config error").isEmpty());
            assertEquals(1, ShadowLog.getLogsForTag("get config error").size());
            assertEquals(Arrays.asList(DEFAULT_CONFIG, DEFAULT_CONFIG), Arrays.asList(AdConfig.splashAdConfig, AdConfig.fullscreenVideoAdConfig));
        } finally {
            System.setProperty("config.url", url);
        }
    }
}
