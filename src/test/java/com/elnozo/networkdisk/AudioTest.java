package com.elnozo.networkdisk;

import static com.elnozo.networkdisk.DartSide.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnozo.networkdisk.utils.StringUtils;
import com.elnozo.networkdisk.video.EmptyControlVideo;

import io.flutter.plugin.platform.PlatformView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The audio player view and the music notification. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private static final String AUDIO = "com.flutter.audio.plugin";

    private DartSide dart;
    private PlatformView view;
    private EmptyControlVideo player;

    @After
    public void tearDown() {
        if (dart != null) {
            dart.stop();
        }
    }

    private void startWithAudioView() {
        dart = DartSide.start();
        view = dart.createView("plugins.flutter.io/audio_texture_view", null);
        player = view.getView().findViewById(R.id.video_player);
    }

    private List<Object> audio(String methodName, Object... keyValues) {
        return dart.command(AUDIO, methodName, keyValues);
    }

    private List<Object> play(String fileFrom, boolean isExistMetadata) {
        List<Object> replies = audio("playSpecifiedAudio", "audioUrl", "http://127.0.0.1:1/song.mp3",
                "isExistMetadata", isExistMetadata, "fileFrom", fileFrom, "filePath", "/Music/song.v2.mp3",
                "fileMd5", "md5", "hostIp", "127.0.0.1", "fileName", "song.v2.mp3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return replies;
    }

    /** The shown notification drawn as the system would: its track name and its two icons. */
    private View notificationView() {
        Context context = dart.activity;
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return notification == null ? null : notification.contentView.apply(context, new FrameLayout(context));
    }

    private static int icon(View notification, int id) {
        return shadowOf(((ImageView) notification.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playPauseSpeedAndSeekReachThePlayerAndTheNotification() {
        startWithAudioView();
        assertTrue(play("local", true).get(0) instanceof Map);
        assertEquals("/Music/song.v2.mp3", player.getPlayUrl());
        assertEquals(2, player.getCurrentState());
        assertEquals("loading", named(dart.audioEvents, "playStateCallback").get(0).get("playState"));
        View notification = notificationView();
        assertEquals("song.v2.mp3", ((TextView) notification.findViewById(R.id.music_name)).getText().toString());
        assertEquals(R.drawable.music_notice_pause, icon(notification, R.id.music_play_image));
        assertEquals(R.drawable.music_collect_not, icon(notification, R.id.music_collect_img));

        assertTrue(audio("pauseMusic").get(0) instanceof Map);
        List<Map<?, ?>> states = named(dart.audioEvents, "playStateCallback");
        assertEquals("pause", states.get(states.size() - 1).get("playState"));
        assertEquals(R.drawable.music_notice_play, icon(notificationView(), R.id.music_play_image));

        audio("setPlaySpeed", "playSpeed", "1.5");
        audio("seekToPosition", "position", "90");
        assertEquals(1.5f, player.getSpeed(), 0f);
        assertEquals(90000, player.getCurrentPosition());
        assertEquals(2, player.getCurrentState());

        play("online", true);
        assertEquals("http://127.0.0.1:1/song.mp3", player.getPlayUrl());
        assertEquals(R.drawable.music_notice_collect, icon(notificationView(), R.id.music_collect_img));
        audio("musicCollectOperation", "isCollected", false);
        assertEquals(R.drawable.music_notice_un_collect, icon(notificationView(), R.id.music_collect_img));
    }

    @Test
    public void notificationButtonsReachDartOnTheNativeSink() {
        startWithAudioView();
        play("local", true);
        Context app = dart.activity.getApplicationContext();
        for (String action : new String[]{"collect", "play", "play", "next", "close"}) {
            app.sendBroadcast(new Intent(action));
            DartSide.idle();
        }
        assertTrue(named(dart.nativeEvents, "musicNoticeCollect").isEmpty());
        assertEquals(1, named(dart.nativeEvents, "musicNoticePause").size());
        assertEquals(1, named(dart.nativeEvents, "musicNoticeResume").size());
        assertEquals(1, named(dart.nativeEvents, "musicNoticeNext").size());
        assertEquals(1, named(dart.nativeEvents, "musicNoticeClose").size());
        assertNull(notificationView());
    }

    @Test
    public void playRightAfterCreationStartsAndAnswers() {
        dart = DartSide.start();
        // Dart plays before the service connection arrives on the main looper.
        view = dart.activity.getFlutterEngine().getPlatformViewRegistry().createView("plugins.flutter.io/audio_texture_view", 1, null);
        player = view.getView().findViewById(R.id.video_player);
        assertTrue(play("local", true).get(0) instanceof Map);
        assertEquals("/Music/song.v2.mp3", player.getPlayUrl());
        assertEquals(2, player.getCurrentState());
    }

    @Test
    public void disposeReleasesThePlayerChannelAndService() {
        startWithAudioView();
        play("online", true);
        view.dispose();
        DartSide.idle();
        assertEquals(0, player.getCurrentState());
        assertEquals(List.of("notImplemented"), audio("pauseMusic"));
        assertTrue(shadowOf(dart.activity.getApplication()).getBoundServiceConnections().isEmpty());
        assertNull(notificationView());
    }

    @Test
    public void notificationButtonsAndTapWorkEveryTimeBelowAndroid12() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            startWithAudioView();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        play("online", true);
        NotificationManager manager = (NotificationManager) dart.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int press = 0; press < 2; press++) {
            notificationView().findViewById(R.id.music_next).performClick();
            DartSide.idle();
            shadowOf(manager).getNotification(1).contentIntent.send();
        }
        assertEquals(2, named(dart.nativeEvents, "musicNoticeNext").size());
    }

    @Test
    public void progressMapFallsBackForGarbledTags() throws Exception {
        startWithAudioView();
        play("local", false);
        // The FFmpeg tag reader runs only on a device: set what it reads, a garbled title and no singer.
        set("musicDuration", 60000L);
        set("musicName", "\uFFFD\uFFFD");
        set("albumName", "Album");
        player.setDuration(60000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<Map<?, ?>> progress = named(dart.audioEvents, "progressListener");
        Map<?, ?> last = progress.get(progress.size() - 1);
        assertEquals(100L, last.get("secProgress"));
        assertEquals("/Music/song.v2.mp3", last.get("mediaPath"));
        assertEquals("song.v2", last.get("musicName"));
        assertEquals("未知歌手", last.get("singerName"));
        assertEquals("Album", last.get("albumName"));
    }

    @Test
    public void garbledTextIsToldFromReadableTextInAnyScript() {
        for (String garbled : new String[]{null, "", "  ", "ab\uFFFDcd", "x\u0001y", "\uE000"}) {
            assertTrue(String.valueOf(garbled), StringUtils.isGarbled(garbled));
        }
        for (String readable : new String[]{"周杰伦", "Beyoncé", "Привет мир", "Song (Live) - 2"}) {
            assertFalse(readable, StringUtils.isGarbled(readable));
        }
    }

    private void set(String name, Object value) throws Exception {
        Field field = view.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(view, value);
    }
}
