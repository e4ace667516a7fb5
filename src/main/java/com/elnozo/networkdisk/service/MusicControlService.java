/*
 * Runs a bound Android service that shows a custom media-control notification and relays its
 * button taps to MainActivity. onCreate builds the RemoteViews with one broadcast PendingIntent
 * per button, then builds the notification around those views, then registers MusicReceiver for
 * the same five action strings. A tap broadcasts its action, MusicReceiver hands it to UIControl,
 * and UIControl updates local state and sends an event map to MainActivity's event sink. The bound
 * client calls updateNotificationShow to push the track name, source, play state and collect
 * state; that method rewrites the shared RemoteViews and re-posts the same notification under one
 * fixed ID.
 */
package com.elnozo.networkdisk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LifecycleService;

import com.elnozo.networkdisk.MainActivity;
import com.elnozo.networkdisk.R;

import java.util.HashMap;
import java.util.Map;

public class MusicControlService extends LifecycleService {
    private String TAG = "MusicControlService";
    private int NOTIFICATION_ID = 1;
    /**
     * These three are static, so every instance of the service shares them. The notification built
     * in startForeground keeps a reference to remoteViews, so later edits to remoteViews show up
     * once notify is called again.
     */
    private static NotificationManager manager;
    private static Notification notification;
    private static RemoteViews remoteViews;
    private MusicReceiver musicReceiver;
    /**
     * The bound client must assign this before any notification button is tapped, because
     * UIControl reads its event sink through this field directly.
     */
    public MainActivity mainActivity;

    /**
     * These fields cache the last values passed to updateNotificationShow. UIControl flips
     * isPlaying locally and reuses the other values to redraw the notification.
     */
    private boolean isPlaying = true;
    private boolean isCollect = false;
    private String musicName = "";
    private String musicFrom = "";

    /**
     * onBind returns this binder, so a client in the same process can reach this service instance
     * directly through getService.
     */
    public class MusicBinder extends Binder {
        public MusicControlService getService() {
            return MusicControlService.this;
        }
    }

    public class MusicReceiver extends BroadcastReceiver {
        public static final String TAG = "MusicReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver's own TAG is passed as the sign argument, which UIControl does not
            // read.
            UIControl(action, TAG);
        }
    }

    /**
     * handle a notification button action and report it to MainActivity
     */
    private void UIControl(String action, String sign) {
        // Only the eventName key is ever set. An action not matched below leaves the map empty,
        // and the empty map is still sent.
        Map<String, Object> eventMap = new HashMap<>();
        switch (action) {
            case "collect":
                // Collecting does not apply to local tracks, so the method returns before anything
                // is sent to MainActivity.
                if (musicFrom.equals("local")) return;
                eventMap.put("eventName", "musicNoticeCollect");
                break;
            case "play" :
                // The service keeps its own play state and inverts it on each tap. For example,
                // true becomes false, a musicNoticePause event is sent, and the icon is redrawn
                // using the cached name, source and collect flag.
                isPlaying = !isPlaying;
                if (isPlaying) {
                    eventMap.put("eventName", "musicNoticeResume");
                } else {
                    eventMap.put("eventName", "musicNoticePause");
                }
                updateNotificationShow(musicName, musicFrom, isPlaying, isCollect);
                break;
            case "prev":
                eventMap.put("eventName", "musicNoticePrevious");
                break;
            case "next":
                eventMap.put("eventName", "musicNoticeNext");
                break;
            case "close":
                // Close marks playback as stopped and removes the notification. The notification
                // stays gone until updateNotificationShow posts it again.
                isPlaying = false;
                eventMap.put("eventName", "musicNoticeClose");
                closeNotification();
                break;
        }

        if (mainActivity.nativeMessageEventSink != null) {
            mainActivity.nativeMessageEventSink.success(eventMap);
        }
    }

    private String createNotificationChannel(String channelID, String channelName) {
        // IMPORTANCE_HIGH is used with lights, vibration and sound all turned off, so the
        // notification ranks high without alerting the user.
        NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setVibrationPattern(new long[]{0});
        // no notification sound
        channel.setSound(null, null);

        // The manager is also stored in the static field, so startForeground and later notify or
        // cancel calls can reuse it.
        manager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        manager.createNotificationChannel(channel);
        return channelID;
    }

    /**
     * setup remote view and click listener
     */
    private void initRemoteViews() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.music_control);

        // All five PendingIntents use request code 0. They stay distinct because their Intents
        // differ by action, and Android compares actions when matching PendingIntents.
        Intent musicCollectIntent = new Intent("collect");
        PendingIntent collect;
        // Android 12 and later require a mutability flag, so FLAG_IMMUTABLE is used there. Earlier
        // versions use FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            collect = PendingIntent.getBroadcast(this, 0, musicCollectIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            collect = PendingIntent.getBroadcast(this, 0, musicCollectIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.music_collect_lin, collect);

        Intent musicPrevIntent = new Intent("prev");
        PendingIntent prev;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            prev = PendingIntent.getBroadcast(this, 0, musicPrevIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            prev = PendingIntent.getBroadcast(this, 0, musicPrevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.music_previous, prev);

        Intent musicPlayIntent = new Intent("play");
        PendingIntent play;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            play = PendingIntent.getBroadcast(this, 0, musicPlayIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            play = PendingIntent.getBroadcast(this, 0, musicPlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.music_play_lin, play);

        Intent musicNextIntent = new Intent("next");
        PendingIntent next;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            next = PendingIntent.getBroadcast(this, 0, musicNextIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            next = PendingIntent.getBroadcast(this, 0, musicNextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.music_next, next);

        Intent musicCloseIntent = new Intent("close");
        PendingIntent close;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            close = PendingIntent.getBroadcast(this, 0, musicCloseIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            close = PendingIntent.getBroadcast(this, 0, musicCloseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.close_music, close);

    }

    /**
     * register music receiver for all click event
     */
    private void registerMusicReceiver() {
        // These five actions match the Intents created in initRemoteViews. A new button needs its
        // action added in both places and handled in UIControl.
        musicReceiver = new MusicReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction("collect");
        filter.addAction("play");
        filter.addAction("prev");
        filter.addAction("next");
        filter.addAction("close");

        registerReceiver(musicReceiver, filter);
    }

    /**
     * build the ongoing notification; a channel is created on android 8.0+
     */
    private void startForeground() {
        String channelId = "";
        // Notification channels exist only on Android 8.0 and later, so channel creation is
        // guarded by SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel("com.elnozo.networkdisk",
                    "MusicControlService");
        }
        // On older versions createNotificationChannel is skipped, so the manager has to be fetched
        // here instead.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Tap the notification to open MainActivity
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("musicNoticeJump");
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The notification is built and stored here but not posted; it first appears when
        // updateNotificationShow calls notify. Ongoing with auto-cancel off keeps it from being
        // swiped away or dismissed on tap. Only-alert-once keeps repeated re-posts silent.
        notification = new NotificationCompat.Builder(this, channelId)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.app_icon)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon))
                .setCustomContentView(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .build();
    }

    /**
     * close notification
     */
    public void closeNotification() {
        // This uses the same fixed ID that updateNotificationShow posts under.
        manager.cancel(NOTIFICATION_ID);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Calling super lets LifecycleService dispatch its lifecycle event. The binder it returns
        // is ignored in favour of a new MusicBinder.
        super.onBind(intent);
        return new MusicBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters here: the RemoteViews must exist before startForeground builds the
        // notification around them, and the receiver is registered last.
        initRemoteViews();
        startForeground();
        registerMusicReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // BroadcastReceiver is maintained by the Android system, we need to unregister it, otherwise it will cause leaks.
        unregisterReceiver(musicReceiver);
    }

    /**
     * Update the UI status in the notification bar according to different parameters.
     */
    public void updateNotificationShow(String musicName, String musicFrom, boolean isPlaying, boolean isCollect) {
        // The values are stored first, so UIControl can later redraw with the same values when the
        // play button is toggled.
        this.musicName = musicName;
        this.musicFrom = musicFrom;
        this.isPlaying = isPlaying;
        this.isCollect = isCollect;

        // The button shows the opposite action: a pause icon while playing and a play icon while
        // paused.
        if (isPlaying) {
            remoteViews.setImageViewResource(R.id.music_play_image, R.drawable.music_notice_pause);
        } else {
            remoteViews.setImageViewResource(R.id.music_play_image, R.drawable.music_notice_play);
        }

        remoteViews.setTextViewText(R.id.music_name, this.musicName);

        // Local tracks show the not-collectable icon. Online tracks show the collected or
        // uncollected icon according to isCollect. Any other source leaves the icon as it was.
        if (musicFrom.equals("local")) {
            remoteViews.setImageViewResource(R.id.music_collect_img, R.drawable.music_collect_not);
        } else if (musicFrom.equals("online")) {
            if (isCollect) {
                remoteViews.setImageViewResource(R.id.music_collect_img, R.drawable.music_notice_collect);
            } else {
                remoteViews.setImageViewResource(R.id.music_collect_img, R.drawable.music_notice_un_collect);
            }
        }

        // Re-posting the same notification object under the same ID replaces the shown
        // notification with the edited views.
        manager.notify(NOTIFICATION_ID, notification);
    }

}
