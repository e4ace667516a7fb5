/*
 * Robolectric tests of the ad gates, the interstitial, the resume splash and app config decoding.
 * Each test starts MainActivity through DartSide, which calls the native channels as Dart would
 * and collects the events sent back. tearDown restores the static ad flag and redecodes an empty
 * config, so no test sees another test's settings.
 */
package com.elnozo.networkdisk;

import static com.elnozo.networkdisk.DartSide.CONFIG_SERVER;
import static com.elnozo.networkdisk.DartSide.args;
import static com.elnozo.networkdisk.DartSide.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.beizi.fusion.BeiZis;
import com.elnozo.networkdisk.ad.AdTextureRegistrant;
import com.elnozo.networkdisk.ad.ResumeSplashDialog;
import com.elnozo.networkdisk.utils.AdConfigModel;
import com.elnozo.networkdisk.utils.AppConfigUtils;
import com.meishu.sdk.core.AdSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Ad gates, the interstitial, the resume splash and the app config. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private DartSide dart;

    @After
    public void tearDown() {
        // The flag and the decoded config are static and can outlive one test, so they are reset
        // here.
        AppConfigUtils.Companion.setInitAd(true);
        if (dart != null) {
            dart.nativeCall("decodeAppConfig");
            dart.stop();
        }
    }

    @Test
    public void startStartsBothSdksOnlyForAgreedNonVipUsers() throws Exception {
        // The init counts are running totals, so the test records them before start and compares
        // against those baselines.
        int splash = BeiZis.getInitCount();
        int interaction = AdSdk.getInitCount();
        dart = DartSide.start();
        // The start-up inits wait for the config answer on another thread, so the test polls
        // instead of asserting at once.
        DartSide.await(() -> BeiZis.getInitCount() > splash && AdSdk.getInitCount() > interaction);
        DartSide.forgetAdInits();

        // Each pass sets one refusing preference, calls both inits, then restores a non-VIP,
        // agreed user for the next pass.
        String[][] refused = {{"isVip", "1"}, {"isAgreeAgreement", "0"}};
        for (String[] preference : refused) {
            dart.nativeCall("setPreference", "key", preference[0], "value", preference[1]);
            dart.nativeCall("initSplashAd");
            dart.nativeCall("initInteractionAd");
            dart.nativeCall("setPreference", "key", "isVip", "value", "0");
            dart.nativeCall("setPreference", "key", "isAgreeAgreement", "value", "1");
        }
        // With isInitAd off as well, neither SDK may init again. The final counts must be exactly
        // one above the baselines, counting only the start-up init.
        AppConfigUtils.Companion.setInitAd(false);
        dart.nativeCall("initSplashAd");
        dart.nativeCall("initInteractionAd");
        assertEquals(splash + 1, BeiZis.getInitCount());
        assertEquals(interaction + 1, AdSdk.getInitCount());
    }

    @Test
    public void personalisationIsStoredAndReappliedOnTheNextSplashInit() {
        dart = DartSide.start();
        dart.nativeCall("setSupportPersonalized", "isSupport", false);
        assertFalse(BeiZis.isSupportPersonalized());
        assertFalse(AdSdk.adConfig().isSdkPersonalRecommend());
        // Read with a default of true, so only a stored false makes this pass.
        assertFalse(Control.getInstance().getPreferences().getBoolean(AdTextureRegistrant.spKey, true));

        // The next start: a fresh SDK, initialised again.
        BeiZis.setSupportPersonalized(true);
        DartSide.forgetAdInits();
        dart.nativeCall("initSplashAd");
        // The stored false is reapplied to a fresh SDK on the next splash init.
        assertFalse(BeiZis.isSupportPersonalized());
        dart.nativeCall("setSupportPersonalized", "isSupport", true);
        assertTrue(AdSdk.adConfig().isSdkPersonalRecommend());
    }

    @Test
    public void interstitialAnswersOnceWhenClosedAndSeesAdActivities() {
        dart = DartSide.start();
        dart.nativeCall("initInteractionAd");
        // Preload off means nothing is loaded yet, so the show below has to load first.
        dart.nativeCall("decodeAppConfig", "preloadConfig", args("isPreloadInter", false));
        dart.nativeCall("interactionAdLoader");
        List<Object> replies = dart.call(MainActivity.NATIVE_METHOD_CHANNEL, "showInteractionAd", "scene", "home");
        ViewGroup content = dart.activity.findViewById(android.R.id.content);
        Button close = (Button) content.getChildAt(content.getChildCount() - 1);
        // No reply yet, because the ad is shown but not closed.
        assertTrue(replies.isEmpty());

        // An ad SDK's own activity opening and closing reaches the factory through ActivityLifecycleUtils.
        Intent adIntent = new Intent().setComponent(new ComponentName(dart.activity, "com.baidu.mobads.sdk.api.MobRewardVideoActivity"));
        ActivityController<Activity> adActivity = Robolectric.buildActivity(Activity.class, adIntent).create();
        // Opening the ad activity triggers addListen, whose latest interaction_ad trace must read
        // "show".
        assertEquals("show", named(dart.nativeEvents, "traceEvent").stream()
                .filter(e -> "interaction_ad".equals(e.get("traceName"))).reduce((a, b) -> b).get().get("traceValue"));
        // Destroying it triggers removeListen and answers true. The close click then finds no
        // result, so replies holds exactly one true.
        adActivity.destroy();
        close.performClick();
        assertEquals(List.of(true), replies);
    }

    @Test
    public void interstitialAnswersFalseAtOnceForALoggedOutUser() {
        dart = DartSide.start("userToken", "");
        dart.nativeCall("initInteractionAd");
        dart.nativeCall("interactionAdLoader");
        // With an empty token, the show answers false at once, not after a load.
        assertEquals(false, dart.nativeCall("showInteractionAd", "scene", "home"));
    }

    @Test
    public void resumeSplashOpensAfterTheIntervalAndClosesWithTheAd() {
        dart = DartSide.start();
        dart.nativeCall("initSplashAd");
        dart.controller.pause();
        dart.controller.resume();
        DartSide.idle();
        // Under the default interval, an immediate pause and resume shows no splash.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // An interval of 0 makes the next resume show the splash dialog.
        dart.nativeCall("decodeAppConfig", "splashIntervalTime", 0);
        dart.controller.pause();
        DartSide.idle();
        dart.controller.resume();
        DartSide.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ResumeSplashDialog && dialog.isShowing());
        ((ResumeSplashDialog) dialog).getAdContainer().getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        List<Object> trace = new ArrayList<>();
        named(dart.nativeEvents, "traceEvent").forEach(e -> trace.add(e.get("traceValue")));
        // The last two resume-splash trace values must be show_success then close.
        assertEquals(List.of("show_success", "close"), trace.subList(trace.size() - 2, trace.size()));
    }

    @Test
    public void appConfigDecidesAdInitAndSendsTheChannelCode() throws Exception {
        dart = DartSide.start();
        // Each row is status, body and expected isInitAd. Only a well-formed isInitAd of 0 turns
        // ads off. A non-JSON body, a body with no data, a 500 and status -1 all leave ads on.
        Object[][] answers = {{200, "{\"code\":0,\"data\":{\"isInitAd\":0}}", false},
                {200, "{\"code\":0,\"data\":{\"isInitAd\":1}}", true}, {200, "<html>busy</html>", true},
                {200, "{\"code\":0}", true}, {500, "", true}, {-1, "", true}};
        for (Object[] answer : answers) {
            DartSide.configStatus = (int) answer[0];
            DartSide.configBody = (String) answer[1];
            CountDownLatch done = new CountDownLatch(1);
            boolean[] isInitAd = new boolean[1];
            AppConfigUtils.Companion.getAppConfig(dart.activity, init -> {
                isInitAd[0] = init;
                done.countDown();
            });
            // The callback runs on another thread, so the latch waits for it, up to ten seconds.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals((String) answer[1], answer[2], isInitAd[0]);
        }
        DartSide.configStatus = 200;
        // takeRequest returns the oldest recorded request, whose path and channel header are
        // checked.
        RecordedRequest request = CONFIG_SERVER.takeRequest();
        assertEquals("/api/app/config/get", request.getPath());
        assertEquals("1007", request.getHeader("x-channel"));

        // Only isPreloadSplash is given, so the interstitial preload keeps its default of true.
        dart.nativeCall("decodeAppConfig", "splashIntervalTime", 3, "preloadConfig", args("isPreloadSplash", false));
        AdConfigModel config = AppConfigUtils.Companion.getAppConfig();
        assertEquals(3, config.getSplashIntervalTime());
        assertFalse(config.splashIsPreload());
        assertTrue(config.interIsPreload());
    }
}
