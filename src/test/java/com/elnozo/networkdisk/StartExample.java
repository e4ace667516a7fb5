/*
 * Drives MainActivity through one Robolectric run and prints each answer. DartSide.start launches
 * it, nativeCall and command send method calls with arguments as alternating names and values, and
 * createView builds platform views by type name. Work posted to the main looper runs only when the
 * test advances it, and the captcha verdict is pushed by calling the configured listener directly.
 */
package com.elnozo.networkdisk;

import static com.elnozo.networkdisk.DartSide.args;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nis.captcha.Captcha;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example, not a test: Robolectric, standing in for Android, launches MainActivity, and
 * the Dart side is played through the Flutter stand-in. Run it with
 * mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        DartSide dart = DartSide.start();
        System.out.println("MainActivity started: " + dart.activity.getLocalClassName()
                + ", Dart listens on " + MainActivity.AUDIO_EVENT_CHANNEL + ", " + MainActivity.VIDEO_EVENT_CHANNEL
                + " and " + MainActivity.NATIVE_EVENT_CHANNEL);

        dart.nativeCall("setPreference", "key", "userToken", "value", "example-token");
        // Reads back the value stored by the previous call, so the two calls must stay in this
        // order.
        System.out.println("getPreference userToken -> " + dart.nativeCall("getPreference", "key", "userToken"));
        System.out.println("cameraPermissionCheck -> " + dart.nativeCall("cameraPermissionCheck"));
        // The quotes make an empty string visible in the output.
        System.out.println("getWxCode -> '" + dart.nativeCall("getWxCode") + "'");
        System.out.println("unknownMethod -> " + dart.nativeCall("unknownMethod"));

        System.out.println("audio view -> " + dart.createView("plugins.flutter.io/audio_texture_view", null).getView());
        dart.command("com.flutter.audio.plugin", "playSpecifiedAudio", "audioUrl",
                "http://127.0.0.1:1/song.mp3", "isExistMetadata", true, "fileFrom", "online", "filePath", "",
                "fileMd5", "md5", "hostIp", "127.0.0.1", "fileName", "song.mp3");
        // Robolectric runs tasks posted to the main looper only when the test advances it. This
        // line runs whatever playSpecifiedAudio queued for the next two seconds, before pauseMusic
        // is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("pauseMusic -> " + dart.command("com.flutter.audio.plugin", "pauseMusic"));

        System.out.println("video view -> " + dart.createView("plugins.flutter.io/video_texture_view",
                args("requestUrl", "http://127.0.0.1:1/movie.mp4", "fileSource", "online", "mediaPosition", 0,
                        "isSystemFile", false, "resolution", "720p")).getView());
        System.out.println("web view -> " + dart.createView("plugins.flutter.io/webview_texture_view",
                args("requestUrl", "<p>hello</p>", "isHttp", false)).getView());
        System.out.println("captcha view -> " + dart.createView("plugins.flutter.io/captcha_texture_view", null).getView());
        // getConfiguration gives what Captcha.init last stored, and null before any init, so an
        // earlier step must have called init; onValidate then plays a passed check.
        Captcha.getInstance().getConfiguration().listener.onValidate("true", "validate-token", "ok");

        System.out.println("audio events -> " + dart.audioEvents);
        System.out.println("video events -> " + dart.videoEvents);
        System.out.println("native events -> " + dart.nativeEvents);
        dart.stop();
    }
}
