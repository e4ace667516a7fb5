/*
 * Hosts an audio player as a Flutter platform view that Dart drives over the
 * "com.flutter.audio.plugin" method channel, picking the action from the call's "methodName"
 * argument. A play request stores the call, resets the track fields, starts a background metadata
 * read, rebuilds the player and starts it. Resume and seek replay that stored call when the player
 * is back in its normal state. State changes, progress ticks and focus loss go to Dart as maps
 * keyed by "eventName" through the activity's audioTextureEventSink. A bound MusicControlService
 * shows the notification, and the handlers keep it in step with play, pause and collect state.
 */
package com.elnozo.networkdisk.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.elnozo.networkdisk.MainActivity;
import com.elnozo.networkdisk.R;
import com.elnozo.networkdisk.service.MusicControlService;
import com.elnozo.networkdisk.utils.StringUtils;
import com.elnozo.networkdisk.video.EmptyControlVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import wseemann.media.FFmpegMediaMetadataRetriever;

public class AudioTextureViewNew extends Activity implements PlatformView, MethodChannel.MethodCallHandler {

    private EmptyControlVideo audioPlayer;
    private MusicControlService.MusicBinder musicBinder;
    private MusicControlService musicService;

    private GSYVideoOptionBuilder gsyVideoOptionBuilder;

    /**
     * Static, so every instance sends events and binds the service through the activity set by the
     * most recently constructed view.
     */
    private static MainActivity mainActivity;
    private static EventChannel.EventSink eventSink;

    private String TAG = "AudioTextureViewNew";

    /**
     * The last play request, kept so resumeMusic and seekToPosition can replay it once the player
     * is back in its normal state; it is null until the first play request.
     */
    private MethodCall currentCall;
    private View view;

    private int mediaPosition = 0;

    private boolean isSystemFile = false;

    private long playPosition;
    private String musicName = "";
    private String singerName = "";
    private String albumName = "";
    private long musicDuration = 0;

    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener afChangeListener;

    /**
     * The source handed to the player: the "audioUrl" argument, or filePath for local files. The
     * metadata thread compares against it to drop results for an older track.
     */
    private String videoUrl = "";
    private String filePath = "";
    /**
     * The code tests only "online" and "local". Local files report full buffering, and their
     * progress events carry a path instead of an md5.
     */
    private String fileFrom = "online";
    private String fileMd5 = "";
    private String hostIp = "";
    /**
     * Updated by the state listener. CURRENT_STATE_NORMAL here makes resume and seek replay the
     * last play request instead of resuming.
     */
    private int currentPlayState = StandardGSYVideoPlayer.CURRENT_STATE_NORMAL;
    private String fileName = "";
    /**
     * The collect mark shown in the notification; musicCollectOperation sets it, and each later
     * notification update reuses it.
     */
    private boolean isCollect = true;
    /**
     * Set by closeMusicNotice so that a following pause does not bring the notification back.
     * Play, resume, seek, speed, stop and release requests clear it.
     */
    private boolean isCloseMusicNotice = false;
    /**
     * Applied on every start, resume and seek, so a speed chosen once carries over to later
     * tracks.
     */
    private float playSpeed = 1.0f;
    /**
     * The play/pause state given to the notification when only the collect mark changes.
     */
    private boolean isPlay = true;
    /**
     * When true, the caller already has the track details. No metadata read starts, musicDuration
     * stays 0, and progress events carry only the four position values.
     */
    private boolean isExistMetadata = false;
    // Channel Method
    private MethodChannel methodChannel;


    /**
     * Delivers the state events that the listener packs as message 0, passing them to the event
     * sink on the looper thread this view was constructed on.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {

            if (msg.what == 0){
                Map<String, Object> map = (Map<String, Object>)msg.obj;
                mainActivity.audioTextureEventSink.success(map);
            }

            super.handleMessage(msg);
        }

    };

    public AudioTextureViewNew(MainActivity activity, Context context, int viewId, Object args, BinaryMessenger messenger, EventChannel.EventSink eventSink) {
        // Must be set before initView, because initView gets the audio service from this activity.
        mainActivity = activity;

        initView(context);

        // All views share this channel name, and setting a handler replaces any earlier one, so
        // calls reach only the most recently created view.
        methodChannel = new MethodChannel(messenger, "com.flutter.audio.plugin");
        methodChannel.setMethodCallHandler(this);

        Intent intent = new Intent(mainActivity, MusicControlService.class);
        // The service fields stay null until onServiceConnected runs; a play request before then
        // shows no notification, and other calls that touch musicService before then throw.
        mainActivity.bindService(intent, connection, Service.BIND_AUTO_CREATE);
    }


    @Override
    public View getView() {
        return view;
    }

    /**
     * Abandons focus, releases the player and detaches the channel handler before unbinding, so no
     * Dart call can reach the released player.
     */
    @Override
    public void dispose() {
        audioManager.abandonAudioFocus(afChangeListener);
        audioPlayer.release();
        methodChannel.setMethodCallHandler(null);
        // With the player gone, the notification's buttons would control nothing.
        if (musicService != null) {
            musicService.closeNotification();
        }
        mainActivity.unbindService(connection);
    }

    /**
     * When binding completes, stores the service and hands it the activity. Disconnecting clears
     * only the binder, so musicService keeps pointing at the old service.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            musicBinder = (MusicControlService.MusicBinder) service;
            musicService = musicBinder.getService();

            musicService.mainActivity = mainActivity;
            Log.i(TAG, "Service与Activity已连接");

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicBinder = null;
        }

    };


    /**
     * 获取音乐元数据
     *
     * @param requestUrl
     */
    private void getMusicMetadata(String requestUrl) {

        // 在子线程中读取元数据
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Runs off the calling thread. The progress listener picks up the fields
                    // written here and sends them once musicDuration becomes non-zero.
                    FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();

                    retriever.setDataSource(requestUrl);

                    HashMap<String, String> rawMetadata = retriever.getMetadata().getAll();
                    retriever.release();

                    // A newer track has started meanwhile; its own reader fills the fields.
                    if (!requestUrl.equals(videoUrl)) return;

                    HashMap<String, String> metadata = new HashMap<>();

                    // key统一转为小写
                    for (Map.Entry<String, String> entry : rawMetadata.entrySet()) {
                        // Lower-casing lets "Artist" or "ARTIST" match the lookups below. If two
                        // keys differ only in case, the one the iteration reaches last wins.
                        metadata.put(entry.getKey().toLowerCase(), entry.getValue());
                    }

                    Log.i(TAG, metadata.toString());

                    if (metadata.get("artist") != null) {
                        singerName = metadata.get("artist");
                    }

                    if (metadata.get("title") != null) {
                        musicName = metadata.get("title");
                    }

                    if (metadata.get("duration") != null) {
                        // A non-numeric duration throws into the catch below. Artist and title
                        // stay set, but album goes unread and musicDuration stays 0, so no track
                        // details are ever sent for that track.
                        musicDuration = Long.parseLong(metadata.get("duration"));
                    }

                    if (metadata.get("album") != null) {
                        albumName = metadata.get("album");
                    }

                } catch (Exception e) {
                    // Any failure, including an unreadable source, is only logged; the fields keep
                    // the empty values playSpecifiedAudio gave them.
                    Log.i(TAG, e.toString());
                }

            }
        }).start();

    }


    private void initView(Context mContext) {

        audioManager = (AudioManager) mainActivity.getSystemService(Context.AUDIO_SERVICE);

        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {

            public void onAudioFocusChange(int focusChange) {

                Log.d(TAG, "AudioManager" + focusChange + "test");

                // Only a permanent focus loss pauses the player and tells Dart; transient losses
                // and gains are only logged.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    audioPlayer.onVideoPause();

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("eventName", "pauseMusic");

                    mainActivity.audioTextureEventSink.success(map);

                }

            }

        };


        // These IJK options are set on the GSYVideoManager singleton, so they are global to the
        // players that manager drives, not private to this view.
        List<VideoOptionModel> videoOptionModelList = new ArrayList<>();
        videoOptionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1));
        videoOptionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fflags", "fastseek"));
        videoOptionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1));
        videoOptionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 1));
        videoOptionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "OPT_CATEGORY_FORMAT", 1));
        videoOptionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 32));
        GSYVideoManager.instance().setOptionModelList(videoOptionModelList);


        // Inflated without a parent; Flutter takes this view through getView.
        view = LayoutInflater.from(mContext).inflate(R.layout.activity_play_empty_control, null);

        audioPlayer = view.findViewById(R.id.video_player);

        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gsyVideoOptionBuilder.setShowPauseCover(false);

        gsyVideoOptionBuilder.setGSYStateUiListener(new GSYStateUiListener() {

            @Override
            public void onStateChanged(int state) {

                Log.d(TAG, "onStateChanged state = " + state);

                String playStateTemp;

                // 当前播放状态
                currentPlayState = state;

                // Any state other than pause, error or completion, including playing, is reported
                // as "loading".
                switch (state) {

                    case StandardGSYVideoPlayer.CURRENT_STATE_PAUSE: // 暂停
                        playStateTemp = "pause";
                        break;
                    case StandardGSYVideoPlayer.CURRENT_STATE_ERROR: // 出错
                        playStateTemp = "error";
                        break;
                    case StandardGSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE: // 播放完成
                        playStateTemp = "finish";
                        break;
                    default:
                        playStateTemp = "loading";
                        break;
                }

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("eventName", "playStateCallback");
                map.put("playState", playStateTemp);

                // Sent through the handler instead of directly to the sink, unlike the progress
                // and focus events.
                Message message = Message.obtain();
                message.obj = map;
                message.what = 0;

                handler.sendMessage(message);


            }

        });

        audioPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {

            @Override
            public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                try {

                    playPosition = currentPosition;

                    Log.d("AudioTexture", "progress===>>" + progress + " ," + "secProgress====>>" + secProgress
                            + " ," + "currentPosition====>>" + currentPosition + " ," + "duration====>>" + duration);

                    // Local files need no network buffering, so the buffer progress is reported as
                    // full.
                    if (fileFrom.equals("local")) {
                        secProgress = 100;
                    }

                    Map<String, Object> progressMap = new HashMap<String, Object>();
                    progressMap.put("eventName", "progressListener");

                    // 播放进度，缓冲进度，当前时长，总时长

                    progressMap.put("progress", progress);
                    progressMap.put("secProgress", secProgress);
                    progressMap.put("position", currentPosition);
                    progressMap.put("duration", duration);


                    // The file identifier and track details ride along only after the metadata
                    // thread has set a non-zero duration; until then, only the four progress
                    // values are sent.
                    if (musicDuration != 0) {

                        if (fileFrom.equals("online")) {
                            progressMap.put("mediaMd5", fileMd5);
                        } else if (fileFrom.equals("local")) {
                            progressMap.put("mediaPath", filePath);
                        }

                        // 只要不是原数据就发送
                        if (!isExistMetadata) {
                            String musicTemp = musicName;

                            // A garbled title falls back to the file name without its last
                            // extension. For example, "song.live.mp3" gives "song.live", and a
                            // name without a dot is used whole.
                            if (StringUtils.isGarbled(musicName)) {
                                // 乱码需要截取String
                                int index = fileName.lastIndexOf(".");
                                if (index >= 0) {
                                    musicTemp = fileName.substring(0, index);
                                } else {
                                    musicTemp = fileName;
                                }

                            }

                            // 歌名，歌手，时长，专辑
                            progressMap.put("musicName", musicTemp);
                            // A garbled singer or album is replaced by a fixed placeholder text.
                            progressMap.put("singerName", StringUtils.isGarbled(singerName) ? "未知歌手" : singerName);
                            progressMap.put("musicDuration", musicDuration);
                            progressMap.put("albumName", StringUtils.isGarbled(albumName) ? "未知专辑" : albumName);
                        }

                    }

                    mainActivity.audioTextureEventSink.success(progressMap);

                } catch (Exception e) {

                    // Errors are only logged, so an exception while building or sending the event
                    // does not escape into the player's progress callback.
                    Log.i(TAG, "");

                }

            }

        });

    }


    /**
     * Returns true once playback is scheduled, or false if any step throws, for example when the
     * "isExistMetadata" or "fileFrom" argument is missing. Steps done before the failure, such as
     * the focus request and field resets, stay in effect.
     */
    private boolean playSpecifiedAudio(MethodCall call) {

        try {

            currentCall = call;

            audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

            // Cleared so that the new track's progress events never carry the previous track's
            // details. The zero duration holds them back until the new read finishes.
            musicName = "";
            singerName = "";
            albumName = "";
            musicDuration = 0;

            videoUrl = call.argument("audioUrl");

            // Unboxing throws if the argument is missing; the catch below then skips the whole
            // play request and reports it failed.
            isExistMetadata = call.argument("isExistMetadata");

            fileFrom = call.argument("fileFrom");
            filePath = call.argument("filePath");
            fileMd5 = call.argument("fileMd5");
            hostIp = call.argument("hostIp");
            fileName = call.argument("fileName");

            if (!isExistMetadata) {

                if (fileFrom.equals("local")) {
                    videoUrl = filePath;
                }

                // 获取元数据
                getMusicMetadata(videoUrl);

            }

            // Repeated outside the metadata branch so that local files also play from their path
            // when the caller supplies the metadata.
            if (fileFrom.equals("local")) {
                videoUrl = filePath;
            }

            // Until the service connects there is no notification to update.
            if (musicService != null) {
                musicService.updateNotificationShow(fileName, fileFrom, true, isCollect);
            }

            // The old source is released before the builder attaches the new URL.
            audioPlayer.release();

            gsyVideoOptionBuilder.setUrl(videoUrl)
                    .setCacheWithPlay(true)
                    .build(audioPlayer);

            gsyVideoOptionBuilder.build(audioPlayer);

            // Starting is deferred to a posted runnable, so it runs after this setup returns, and
            // the stored speed is applied before the start.
            audioPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    audioPlayer.setSpeed(playSpeed);
                    audioPlayer.startPlayLogic();
                }
            }, 1);

            return true;

        } catch (Exception e) {

            Log.i(TAG, e.toString());

            return false;

        }


    }


    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

        // The action comes from the "methodName" argument, not from call.method. A missing
        // argument makes the switch throw, and an unknown name falls through without a reply.
        String methodName = call.argument("methodName");

        Log.d(TAG, "onMethodCall methodName = " + methodName);

        switch (methodName) {

            case "playSpecifiedAudio": {

                isPlay = true;

                isCloseMusicNotice = false;

                if (playSpecifiedAudio(call)) {
                    result.success(new HashMap<String, Object>());
                } else {
                    result.error("playSpecifiedAudio", "play setup failed", null);
                }

                break;
            }

            case "resumeMusic": {

                isPlay = true;

                isCloseMusicNotice = false;

                // Points the factories back to the IJK player with proxy caching before the player
                // is rebuilt or resumed.
                PlayerFactory.setPlayManager(IjkPlayerManager.class);
                CacheFactory.setCacheManager(ProxyCacheManager.class);

                audioPlayer.setSpeed(playSpeed);

                // 初始状态时重新开始播放
                if (currentPlayState == StandardGSYVideoPlayer.CURRENT_STATE_NORMAL) {

                    // With nothing loaded, the last play request is replayed from the start. If
                    // there was none, playSpecifiedAudio catches the null call and returns false,
                    // and this case ignores that result.
                    playSpecifiedAudio(currentCall);

                } else {

                    audioPlayer.onVideoResume();

                }

                result.success(new HashMap<String, Object>());

                musicService.updateNotificationShow(fileName, fileFrom, true, isCollect);

                break;
            }

            case "pauseMusic": {

                isPlay = false;

                // Only a playing player is paused and replied to; otherwise Dart gets no result.
                if (audioPlayer.isInPlayingState()) {

                    //会触发onStateChanged()
                    audioPlayer.onVideoPause();

                    result.success(new HashMap<String, Object>());

                }

                // Leaves the notification closed after closeMusicNotice; returning here skips only
                // the notification update.
                if (isCloseMusicNotice) {
                    return;
                }

                musicService.updateNotificationShow(fileName, fileFrom, false, isCollect);

                break;
            }

            case "closeMusicNotice": {

                isCloseMusicNotice = true;

                if (audioPlayer.isInPlayingState()) {

                    // 会触发onStateChanged()
                    audioPlayer.onVideoPause();
                    result.success(new HashMap<String, Object>());

                }

                // The flag set above keeps later pauses from reopening this notification.
                musicService.closeNotification();

                break;
            }

            case "startPlayLogic": {

                isPlay = true;

                isCloseMusicNotice = false;

                audioPlayer.setSpeed(playSpeed);
                // seekTo takes milliseconds (seekToPosition scales seconds by 1000), so this jumps
                // to one second in.
                audioPlayer.seekTo(1000);

                break;
            }

            case "stop": {

                isCloseMusicNotice = false;

                audioManager.abandonAudioFocus(afChangeListener);
                audioPlayer.release();
                // Unlike releaseMusic, stop also drops the player's callback set.
                audioPlayer.setVideoAllCallBack(null);
                break;
            }

            case "releaseMusic": {

                isCloseMusicNotice = false;

                audioManager.abandonAudioFocus(afChangeListener);
                audioPlayer.release();
                break;
            }

            case "musicCollectOperation": {
                // Unboxing throws if "isCollected" is missing.
                boolean isCollected = call.argument("isCollected");

                isCollect = isCollected;

                // isPlay keeps the notification's play/pause state while only the collect mark
                // changes.
                musicService.updateNotificationShow(fileName, fileFrom, isPlay, isCollected);

                break;
            }

            case "seekToPosition": {

                isPlay = true;

                isCloseMusicNotice = false;

                // The position is in seconds, and the toString step accepts Integer, Long or
                // String arguments. For example, 12 becomes 12000 ms, while a decimal such as 12.5
                // makes parseLong throw.
                String positionString = call.argument("position").toString();

                audioPlayer.seekTo(Long.parseLong(positionString) * 1000);

                audioPlayer.setSpeed(playSpeed);

                // As in resumeMusic, a player with nothing loaded replays the last play request
                // instead of resuming.
                if (currentPlayState == StandardGSYVideoPlayer.CURRENT_STATE_NORMAL) {

                    playSpecifiedAudio(currentCall);

                } else {

                    audioPlayer.onVideoResume();

                }

                result.success(new HashMap<String, Object>());

                break;
            }

            case "setPlaySpeed": {

                isCloseMusicNotice = false;

                // Parsed from its string form, so any numeric type or numeric string works; for
                // example, 1.5 becomes 1.5f, stored for later starts.
                String playSpeedString = call.argument("playSpeed").toString();

                playSpeed = Float.parseFloat(playSpeedString);

                audioPlayer.setSpeed(playSpeed);

                break;
            }

        }


    }


}
