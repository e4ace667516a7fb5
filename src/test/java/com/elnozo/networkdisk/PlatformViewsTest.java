/*
 * Creates the app's video, web and captcha platform views through DartSide and checks their effect
 * on the Android views and SDKs behind them. Video tests send commands on the video method channel
 * and read play state and progress back from the video event list through named. Player checks
 * read the StandardGSYVideoPlayer found by R.id.video_player inside the created view. Each test
 * starts its own DartSide, and tearDown stops it.
 */
package com.elnozo.networkdisk;

import static com.elnozo.networkdisk.DartSide.args;
import static com.elnozo.networkdisk.DartSide.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.netease.nis.captcha.Captcha;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.flutter.plugin.platform.PlatformView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/** The video, web and captcha platform views. */
@RunWith(RobolectricTestRunner.class)
public class PlatformViewsTest {

    /**
     * Method channel for player commands; command sends each name twice, as the method and as
     * methodName.
     */
    private static final String VIDEO = "com.flutter.video.plugin";

    private DartSide dart;

    @After
    public void tearDown() {
        if (dart != null) {
            dart.stop();
        }
    }

    /**
     * mediaPosition 12 is in seconds: the player reports 12000 ms right after creation.
     */
    private StandardGSYVideoPlayer videoView(String requestUrl, String fileSource, String resolution) {
        PlatformView view = dart.createView("plugins.flutter.io/video_texture_view", args("requestUrl", requestUrl,
                "fileSource", fileSource, "mediaPosition", 12, "isSystemFile", false, "resolution", resolution));
        return view.getView().findViewById(R.id.video_player);
    }

    private List<Object> video(String methodName, Object... keyValues) {
        return dart.command(VIDEO, methodName, keyValues);
    }

    /**
     * The playState of the last videoPlayState event; throws if none has arrived yet.
     */
    private String lastState() {
        List<Map<?, ?>> states = named(dart.videoEvents, "videoPlayState");
        return (String) states.get(states.size() - 1).get("playState");
    }

    @Test
    public void videoCommandsReachThePlayerAndStateArrivesOnTheVideoSink() {
        dart = DartSide.start();
        StandardGSYVideoPlayer player = videoView("http://127.0.0.1:1/movie.mp4", "online", "原画");
        // With a remote URL and resolution "原画" the factory holds IjkPlayerManager; after the
        // switch to 720p below it holds Exo2PlayerManager.
        assertEquals(IjkPlayerManager.class, PlayerFactory.getPlayManager());
        assertEquals("http://127.0.0.1:1/movie.mp4", player.getPlayUrl());
        assertEquals(12000, player.getCurrentPosition());
        // 2 is the state the view reports after creation and again after play; stop brings it to 0
        // at the end.
        assertEquals(2, player.getCurrentState());

        // pause replies with a map and also reports "pause" on the video sink.
        assertTrue(video("pause").get(0) instanceof Map);
        assertEquals("pause", lastState());
        // Positions are seconds sent as strings: "3.7" becomes 3700 ms and "20" becomes 20000 ms.
        video("play", "position", "3.7");
        assertEquals(2, player.getCurrentState());
        assertEquals(3700, player.getCurrentPosition());
        video("seek", "position", "20");
        assertEquals(20000, player.getCurrentPosition());
        video("speed", "speed", "2.0");
        assertEquals(2.0f, player.getSpeed(), 0f);

        // A seek that carries a videoUrl switches source: the new URL, resolution 720p and
        // mediaPosition 5 (5000 ms) apply, and isPause true leaves the reported state at pause.
        video("seek", "position", "0", "videoUrl", "http://127.0.0.1:1/other.mp4", "fileSource", "online",
                "resolution", "720p", "isPause", true, "mediaPosition", 5);
        // idleFor moves the paused looper one second ahead, so delayed work posted by the switch
        // runs; idle() alone would leave it queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Exo2PlayerManager.class, PlayerFactory.getPlayManager());
        assertEquals("http://127.0.0.1:1/other.mp4", player.getPlayUrl());
        assertEquals(5000, player.getCurrentPosition());
        assertEquals("pause", lastState());
        // Going back to resolution "原画" returns the factory to IjkPlayerManager.
        assertTrue(video("playSpecifiedVideo", "videoUrl", "http://127.0.0.1:1/movie.mp4", "fileSource", "online",
                "resolution", "原画", "isPause", false, "mediaPosition", 0).get(0) instanceof Map);
        assertEquals(IjkPlayerManager.class, PlayerFactory.getPlayManager());

        video("stop");
        assertEquals(0, player.getCurrentState());
    }

    @Test
    public void localVideoResolvesUnderTheAppFolderAndReportsProgressRules() {
        dart = DartSide.start();
        StandardGSYVideoPlayer player = videoView("/movies/a.mp4", "local", "原画");
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/NetworkDisk/movies/a.mp4", player.getPlayUrl());
        // With a 60000 ms duration, seeking to 30000 and then to 59500 gives two progress reports,
        // each after a second of looper time.
        player.setDuration(60000);
        player.seekTo(30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.seekTo(59500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<Map<?, ?>> progress = named(dart.videoEvents, "progressListener");
        // Only the last two progressListener events are read, so reports sent at creation don't
        // matter.
        Map<?, ?> middle = progress.get(progress.size() - 2);
        Map<?, ?> end = progress.get(progress.size() - 1);
        // Expected values are longs, so the event maps must hold Long entries; an Integer would
        // fail assertEquals.
        assertEquals(100L, middle.get("secProgress"));
        assertEquals(30000L, middle.get("position"));
        // The seek to 59500, 500 ms before the end, is reported as position 60000, equal to the
        // duration.
        assertEquals(60000L, end.get("position"));
        assertEquals(60000L, end.get("duration"));
    }

    @Test
    public void systemFileVideoTurnsTheActivityAsTheDeviceTurnsUntilDisposed() {
        dart = DartSide.start();
        // The shadow SensorManager has only the sensors a test adds, so the accelerometer is added
        // before the view is created.
        SensorManager sensors = dart.activity.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        PlatformView view = dart.createView("plugins.flutter.io/video_texture_view", args("requestUrl", "/a.mp4",
                "fileSource", "local", "mediaPosition", 0, "isSystemFile", true, "resolution", "原画"));
        // Gravity along the device's x axis is a turn onto its side; along y, upright.
        float[][] gravity = {{9.8f, 0, 0}, {-9.8f, 0, 0}, {0, 9.8f, 0}};
        // Each gravity row leads to the orientation at the same index.
        int[] expected = {ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT};
        for (int i = 0; i < gravity.length; i++) {
            // The shadow calls each registered listener on this thread, so the requested
            // orientation can be checked straight after.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, gravity[i]).build());
            assertEquals(expected[i], dart.activity.getRequestedOrientation());
        }
        StandardGSYVideoPlayer player = view.getView().findViewById(R.id.video_player);
        // With isSystemFile true the path is used as given, not joined under the app folder as in
        // the local test above.
        assertEquals("/a.mp4", player.getPlayUrl());
        video("playSpecifiedVideo", "videoUrl", "/DCIM/b.mp4", "fileSource", "local", "resolution", "原画",
                "isPause", false, "mediaPosition", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("/DCIM/b.mp4", player.getPlayUrl());
        assertEquals(2, player.getCurrentState());

        // After dispose the sensor listener is gone, the player is back at state 0 and the video
        // channel no longer answers, so pause gets notImplemented.
        view.dispose();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertEquals(0, player.getCurrentState());
        assertEquals(List.of("notImplemented"), video("pause"));
    }

    @Test
    public void webViewLoadsTheUrlOrTheHtmlSnippet() {
        dart = DartSide.start();
        // isHttp true loads requestUrl as a URL; with false the same argument is loaded as HTML
        // data.
        PlatformView http = dart.createView("plugins.flutter.io/webview_texture_view",
                args("requestUrl", "http://127.0.0.1:1/help", "isHttp", true));
        assertEquals("http://127.0.0.1:1/help",
                shadowOf((WebView) http.getView().findViewById(R.id.webview)).getLastLoadedUrl());

        PlatformView html = dart.createView("plugins.flutter.io/webview_texture_view",
                args("requestUrl", "<p>hello</p>", "isHttp", false));
        String data = shadowOf((WebView) html.getView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        // endsWith allows anything before the snippet in the loaded data.
        assertTrue(data, data.endsWith("<p>hello</p>"));
    }

    @Test
    public void captchaStartsWithItsIdAndItsOutcomeReachesDart() {
        dart = DartSide.start();
        // The captcha view is created with null creation params.
        PlatformView captcha = dart.createView("plugins.flutter.io/captcha_texture_view", null);
        assertNotNull(captcha.getView());
        Captcha sdk = Captcha.getInstance();
        // Creating the view is enough to start validation.
        assertTrue(sdk.isValidating());
        assertEquals("YOUR_CAPTCHA_ID", sdk.getConfiguration().captchaId);

        // The asserts follow without idling the looper, so each listener callback reaches the
        // native sink directly, each under its own event name.
        sdk.getConfiguration().listener.onValidate("true", "validate-token", "ok");
        sdk.getConfiguration().listener.onClose(Captcha.CloseType.VERIFY_SUCCESS_CLOSE);
        sdk.getConfiguration().listener.onError(501, "network");
        assertEquals("validate-token", named(dart.nativeEvents, "captchaValidate").get(0).get("validate"));
        assertEquals("VERIFY_SUCCESS_CLOSE", named(dart.nativeEvents, "captchaClose").get(0).get("closeType"));
        // 501 boxes to Integer, so the event's code must be an Integer; a Long would fail.
        assertEquals(501, named(dart.nativeEvents, "captchaError").get(0).get("code"));
    }
}
