/*
 * Tests ADManager's static API the way Unity calls it, running against the AppLovin stubs. setUp
 * clears ADManager's statics and the MaxRewardedAd cache, builds a fresh activity and redirects
 * System.out into a buffer. Because the UnityPlayer stub prints every UnitySendMessage, sent()
 * reads back what Unity received, while logged() reads android.util.Log output through ShadowLog.
 * The asserted callbacks are pipe-separated: sdk, ad kind (0 for interstitial, 2 for video), event
 * code, ad id, and network name or none.
 */
package com.pridenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.applovin.mediation.ads.MaxRewardedAd;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Drives ADManager as Unity does and reads what the UnityPlayer stand-in printed. */
@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
    /**
     * One applovin entry with two interstitial ids, one video, one banner and one native id; the
     * lookup tests index into these lists.
     */
    static final String CONFIG = "[{\"sdk\":\"applovin\",\"appkey\":\"k\",\"insert\":[\"i1\",\"i2\"],"
            + "\"video\":[\"v1\"],\"banner\":[\"b1\"],\"native\":[\"n1\"]}]";
    /**
     * Sent once the stub SDK reports it is initialized, when no consent step comes first.
     */
    static final String INIT_OK = "PrideNorADS.InitCallback applovin|10000|applovin onSdkInitialized";

    /**
     * Keeps the real stream so tearDown can restore it; otherwise later output would go into this
     * test's buffer.
     */
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
    private Activity activity;

    @Before
    public void setUp() {
        // ADManager keeps its state in static fields that can outlive a test, so each test starts
        // with no activity, no adapters and both flags off.
        ADManager.m_activity = null;
        ADManager.m_adsList.clear();
        ADManager.SetRunOnUiThread(false);
        ADManager.SetDebug(false);
        // The stub keeps one rewarded ad per ad unit id in a private static map; clearing it gives
        // every test a fresh, not-ready rewarded ad.
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(MaxRewardedAd.class, "instances").clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Autoflush makes each println land in the buffer at once, so sent() sees it without a
        // flush.
        System.setOut(new PrintStream(unity, true));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    /** What Unity received since the last call, one message a line. */
    private List<String> sent() {
        List<String> lines = new ArrayList<String>();
        // Each UnitySendMessage ends in a newline; empty pieces are dropped, and the reset makes
        // the next call see only newer messages.
        for (String line : unity.toString().split("\n")) {
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        unity.reset();
        return lines;
    }

    /**
     * ShadowLog keeps every Log call made during the test, so checks can be made after the fact.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static BaseADS applovin() {
        return ADManager.m_adsList.get("applovin");
    }

    @Test
    public void initStartsApplovinOnceAndSkipsUnknownSdk() {
        // CONFIG.substring(1) drops its opening bracket, so the unknown "nosuch" entry and the
        // applovin entry form one array; only applovin becomes an adapter.
        ADManager.Init(activity, "[{\"sdk\":\"nosuch\",\"appkey\":\"k\"}," + CONFIG.substring(1));
        assertEquals(Arrays.asList(INIT_OK), sent());
        assertTrue(applovin().hasInit);
        assertEquals(1, ADManager.m_adsList.size());
        assertEquals("k", ADManager.appKey);

        // A second Init sends nothing and only logs that it was already initialized.
        ADManager.Init(activity, CONFIG);
        assertEquals(Arrays.asList(), sent());
        assertTrue(logged("Unity").contains("PrideNorADS has inited!"));
    }

    @Test
    public void initWithEmptyListIsLogged() {
        // "[]" parses to zero entries, so no adapter is made and only a log line results.
        ADManager.Init(activity, "[]");
        assertEquals(Arrays.asList(), sent());
        assertTrue(logged("PrideNorADS").contains("sdklist is null or 0 elements!"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentInEeaWaitsForAcceptGdpr() {
        ADManager.Init(activity, CONFIG);
        assertEquals(Arrays.asList("PrideNorADS.InitCallback applovin|9999|applovin InitSDK_GDPR", INIT_OK), sent());
        assertFalse(logged("AppLovinSdk").contains("hasUserConsent: true"));

        // AcceptGdpr is what finally sets the consent flag in this case.
        ADManager.AcceptGdpr();
        assertTrue(logged("AppLovinSdk").contains("hasUserConsent: true"));
    }

    @Test
    public void consentOutsideEeaIsGrantedAtStart() {
        ADManager.Init(activity, CONFIG);
        assertEquals(Arrays.asList(INIT_OK), sent());
        assertTrue(logged("AppLovinSdk").contains("hasUserConsent: true"));
        assertFalse(logged("AppLovinSdk").contains("mediation debugger opened"));
    }

    @Test
    public void debugModeOpensMediationDebugger() {
        ADManager.SetDebug(true);
        ADManager.Init(activity, CONFIG);
        assertTrue(logged("AppLovinSdk").contains("mediation debugger opened"));
    }

    @Test
    public void uiThreadModeRunsCallsOnTheUiLoop() throws InterruptedException {
        // With this flag on, a call from another thread is posted to the main looper. join()
        // proves the call has returned, and still nothing is sent until idle() runs the posted
        // task.
        ADManager.SetRunOnUiThread(true);
        ADManager.Init(activity, CONFIG);
        assertEquals(Arrays.asList(INIT_OK), sent());

        Thread unityThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ADManager.LoadInterstitial("applovin", "i1");
            }
        });
        unityThread.start();
        unityThread.join();
        assertEquals(Arrays.asList(), sent());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("PrideNorADS.AdCallback applovin|0|10002|i1|AppLovin"), sent());
    }

    @Test
    public void interstitialLoadsPlaysPaysAndCloses() {
        ADManager.Init(activity, CONFIG);
        sent();
        // The first load reports 10002 with the network AppLovin. Loading again while the ad is
        // ready reports 10002 with none and loads no new ad.
        ADManager.LoadInterstitial("applovin", "i1");
        assertEquals(Arrays.asList("PrideNorADS.AdCallback applovin|0|10002|i1|AppLovin"), sent());
        ADManager.LoadInterstitial("applovin", "i1");
        assertEquals(Arrays.asList("PrideNorADS.AdCallback applovin|0|10002|i1|none"), sent());

        // The stub plays the ad at once: 10004, then revenue code 20000 with
        // revenue-country-network-id-format-placement-creative, here
        // 0.01-US-AppLovin-i1-INTERSTITIAL-default-creative, then 10005.
        ADManager.ShowInterstitial("applovin", "i1");
        assertEquals(Arrays.asList(
                "PrideNorADS.AdCallback applovin|0|10004|i1|AppLovin",
                "PrideNorADS.AdRevenueCallback applovin|20000|0.01-US-AppLovin-i1-INTERSTITIAL-default-creative",
                "PrideNorADS.AdCallback applovin|0|10005|i1|AppLovin"), sent());
    }

    @Test
    public void interstitialUnknownIdOrSdkSendsNothingAndNoNetworkFails() {
        ADManager.Init(activity, CONFIG);
        sent();
        // An id absent from CONFIG, an sdk with no adapter, and showing i2 that was never loaded
        // all send nothing.
        ADManager.LoadInterstitial("applovin", "x");
        ADManager.ShowInterstitial("applovin", "x");
        ADManager.LoadInterstitial("admob", "i1");
        ADManager.ShowInterstitial("applovin", "i2");
        assertEquals(Arrays.asList(), sent());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the stub load fails with NO_NETWORK, which reaches Unity as 10006
        // with network none.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ADManager.LoadInterstitial("applovin", "i2");
        assertEquals(Arrays.asList("PrideNorADS.AdCallback applovin|0|10006|i2|none"), sent());
    }

    @Test
    public void rewardedVideoSendsRewardBeforeCloseOnlyOnce() {
        ADManager.Init(activity, CONFIG);
        // sent() was not called after Init, so INIT_OK is still in the buffer ahead of the load
        // message.
        ADManager.LoadVideo("applovin", "v1");
        assertEquals(Arrays.asList(INIT_OK, "PrideNorADS.AdCallback applovin|2|10002|v1|AppLovin"), sent());

        // The reward, 10007, arrives after the revenue callback and before the close, 10005.
        ADManager.ShowRewardVideo("applovin", "v1");
        assertEquals(Arrays.asList(
                "PrideNorADS.AdCallback applovin|2|10004|v1|AppLovin",
                "PrideNorADS.AdRevenueCallback applovin|20000|0.01-US-AppLovin-v1-REWARDED-default-creative",
                "PrideNorADS.AdCallback applovin|2|10007|v1|AppLovin",
                "PrideNorADS.AdCallback applovin|2|10005|v1|AppLovin"), sent());

        // The ad is no longer ready after one show, so showing again without a load sends nothing.
        ADManager.ShowRewardVideo("applovin", "v1");
        assertEquals(Arrays.asList(), sent());
    }

    @Test
    public void bannerNativeAndLifecycleReachTheAdapter() {
        ADManager.Init(activity, CONFIG);
        sent();
        // Banner, native and lifecycle calls send nothing to Unity; each one only reaches the
        // adapter, whose log lines start with its class name and use the b1 and n1 ids from
        // CONFIG.
        ADManager.LoadBanner("applovin");
        ADManager.ShowBanner("applovin");
        ADManager.HideBanner("applovin");
        ADManager.LoadNative("applovin");
        ADManager.ShowNative("applovin");
        ADManager.HideNative("applovin");
        ADManager.onPause();
        ADManager.onResume();
        ADManager.onDestory();
        assertEquals(Arrays.asList(), sent());

        String tag = ApplovinAdapter.class.getName();
        assertTrue(logged("PrideNorADS").containsAll(Arrays.asList(
                tag + " try LoadBanner:b1", tag + " ShowBanner:b1", tag + " HideBanner:b1",
                tag + " try LoadNative:n1", tag + " ShowNative:n1", tag + " HideNative:n1",
                tag + " onPause", tag + " onResume", tag + " onDestory")));
    }

    @Test
    public void configIdsAreLookedUpByIndexAndByName() {
        ADManager.Init(activity, CONFIG);
        BaseADS ads = applovin();
        // Index lookups give "" past the end of the list. Name lookups give the first id for "" or
        // null, the id itself when it is listed, and "" otherwise.
        assertEquals("i2", ads.GetInsertId(1));
        assertEquals("", ads.GetInsertId(2));
        assertEquals("i1", ads.GetInsertId(""));
        assertEquals("i2", ads.GetInsertId("i2"));
        assertEquals("", ads.GetInsertId("x"));
        assertEquals("v1", ads.GetVideoId(0));
        assertEquals("", ads.GetVideoId(1));
        assertEquals("v1", ads.GetVideoId(null));
        assertEquals("", ads.GetVideoId("x"));
    }

    @Test
    public void configKeysAreReadAndMissingOnesLeaveNoIds() {
        // The entry has appid and banner but no insert or video key, so both kinds of lookup give
        // "".
        ADManager.Init(activity, "[{\"sdk\":\"applovin\",\"appkey\":\"k\",\"appid\":\"a\",\"banner\":[\"b1\"]}]");
        BaseADS ads = applovin();
        assertEquals("a", ads.appid);
        assertEquals("k", ads.appkey);
        assertEquals("b1", ads.bannerId);
        assertEquals("", ads.GetInsertId(0));
        assertEquals("", ads.GetInsertId(""));
        assertEquals("", ads.GetVideoId(0));
        assertEquals("", ads.GetVideoId(""));
    }
}
