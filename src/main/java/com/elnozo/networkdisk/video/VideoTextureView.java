/*
 * Embeds a native video player in a Flutter screen and drives it from Dart. The constructor reads
 * the creation arguments, and initView picks the player engine and cache for the source, then
 * builds the player and starts it at the saved position. State changes and progress go back to
 * Dart as maps through the activity's videoTextureEventSink. Dart commands arrive on a method
 * channel and are dispatched by a methodName argument, and playSpecifiedVideo switches the same
 * player to another video.
 */
package com.elnozo.networkdisk.video;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.elnozo.networkdisk.Control;
import com.elnozo.networkdisk.MainActivity;
import com.elnozo.networkdisk.R;
import com.elnozo.networkdisk.listener.MyOrientationListener;
import com.elnozo.networkdisk.log.LogTools;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoTextureView implements PlatformView, MethodChannel.MethodCallHandler {

    private String TAG = "VideoTextureView";
    private View view;
    private StandardGSYVideoPlayer videoPlayer;
    private MainActivity mainActivity;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    //前一次播放的位置
    private int mediaPosition = 0;
    private MethodChannel methodChannel;
    private MyOrientationListener mOrientationListener;
    /**
     * Expected to be "local" or "online"; any other value gets the ijk engine in initView but is
     * built as an online stream with caching.
     */
    private String fileSource;
    /**
     * For local files outside a system folder this starts as a path relative to the app's folder
     * on external storage, and initView replaces it with the full path.
     */
    private String requestUrl;
    /**
     * Only checked for online sources: "原画" selects the ijk engine, and any other value selects
     * exo.
     */
    private String resolution;
    //是否是系统文件夹
    private boolean isSystemFile = false;

    public VideoTextureView(MainActivity mainActivity, Object arguments, BinaryMessenger messenger) {
        // The creation arguments must be a map holding all five keys; a missing mediaPosition or
        // isSystemFile makes its unboxing cast throw, and mediaPosition is in seconds.
        Map<String,Object> args = (Map<String,Object>) arguments;
        requestUrl = (String) args.get("requestUrl");
        fileSource = (String) args.get("fileSource");
        mediaPosition = (int) args.get("mediaPosition");
        isSystemFile = (boolean) args.get("isSystemFile");
        resolution = (String) args.get("resolution");
        this.mainActivity = mainActivity;

        initView(mainActivity.getBaseContext());
        //创建 MethodChannel 用于传递方法回调
        methodChannel = new MethodChannel(messenger, "com.flutter.video.plugin");
        // The channel name is fixed and not tied to the view id, so on one messenger only the most
        // recently created view's handler receives calls.
        methodChannel.setMethodCallHandler(this);
        mOrientationListener = new MyOrientationListener(this.mainActivity);
        mOrientationListener.enable();
    }

    /**
     * The player manager, cache manager and option list are static shared settings that the player
     * reads when it is built and started, so all of them are set before build and startPlayLogic.
     */
    private void initView(Context context){
        view = LayoutInflater.from(context).inflate(R.layout.activity_play_empty_control,null);
        GSYVideoType.enableMediaCodec();//开启硬解码
        // Online videos at resolution "原画" and every non-online source use ijk with its proxy
        // cache; online videos at any other resolution use exo with its own cache, and
        // playSpecifiedVideo repeats this choice.
        if (fileSource.equals("online")){
            if (resolution.equals("原画")){
                PlayerFactory.setPlayManager(IjkPlayerManager.class);//ijk模式
                CacheFactory.setCacheManager(ProxyCacheManager.class);//切换使用缓存ijk的缓存代理
            }else {
                PlayerFactory.setPlayManager(Exo2PlayerManager.class);//exo模式
                CacheFactory.setCacheManager(ExoPlayerCacheManager.class);//切换使用exo的缓存
            }
        }else {
            PlayerFactory.setPlayManager(IjkPlayerManager.class);//ijk模式
            CacheFactory.setCacheManager(ProxyCacheManager.class);//切换使用缓存ijk的缓存代理
        }
        // The ijk options cover accurate and fast seeking, hardware decoding including HEVC,
        // soundtouch for changed playback speed and short stream probing; they go to the shared
        // manager, not to this player alone.
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"enable-accurate-seek",1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"mediacodec", 1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"mediacodec-hevc", 1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"fflags", "fastseek"));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"soundtouch",1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "OPT_CATEGORY_FORMAT", 1));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 32));
        GSYVideoManager.instance().setOptionModelList(list);
        videoPlayer = view.findViewById(R.id.video_player);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gsyVideoOptionBuilder.setGSYStateUiListener(new GSYStateUiListener() {
            @Override
            public void onStateChanged(int state) {
                //根据状态更改UI
                String playState = "loading";//[loading:加载中],[finish:结束],[error:错误],[pause:暂停],[buffering:缓冲中]
                // States not matched below, such as normal, preparing, playing and buffered
                // playing, keep the default "loading".
                switch (state) {//0：正常状态 1:准备中 2:播放中；3 开始缓冲 4：缓冲播放中 5：暂停中 6：自动播放结束 7：播放出错
                    case StandardGSYVideoPlayer.CURRENT_STATE_ERROR:
                        playState = "error";
                        break;
                    case StandardGSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE:
                        playState = "finish";
                        break;
                    case StandardGSYVideoPlayer.CURRENT_STATE_PAUSE:
                        playState = "pause";
                        break;
                    case StandardGSYVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START:
                        playState = "buffering";
                        break;
                }

                // Both events sent from this class carry their type under the key spelled
                // "evenName".
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("evenName","videoPlayState");
                result.put("playState",playState);
                mainActivity.videoTextureEventSink.success(result);
            }
        });
        // For local files outside a system folder the path is root + "/" + app name + requestUrl,
        // so root /sdcard, app name Disk and requestUrl /v/a.mp4 give /sdcard/Disk/v/a.mp4; a
        // system-folder path is used as given.
        if(fileSource.equals("local")){
            File downloadFileDir = Environment.getExternalStorageDirectory();
            if (!isSystemFile){
                requestUrl = downloadFileDir.getPath() + "/" + Control.getInstance().getAppName() + requestUrl;
            }
            gsyVideoOptionBuilder.setUrl(requestUrl).build(videoPlayer);//本地文件
        }else {
            gsyVideoOptionBuilder.setUrl(requestUrl).setCacheWithPlay(true).build(videoPlayer);//在线播放
        }


        // mediaPosition is in seconds and setSeekOnStart takes milliseconds, so a saved 90 starts
        // playback at 90000 ms.
        videoPlayer.setSeekOnStart(mediaPosition*1000);
        videoPlayer.startPlayLogic();
        videoPlayer.setLooping(true);//循环播放
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
                LogTools.INSTANCE.info("progress===>>"+progress+" "+",secProgress====>>"+secProgress+" "+",currentPosition====>>"+currentPosition+" "+",duration====>>"+duration);
                // A local file has nothing left to download, so its buffered progress is reported
                // as 100.
                if (fileSource.equals("local")){
                    secProgress = 100;
                }
                long position = currentPosition;
                // Within the last second the position snaps to the duration: with duration 60000
                // and currentPosition 59400 the gap is 600, so 60000 is sent and Dart sees the
                // end.
                if (duration-currentPosition<1000){
                    position = duration;
                }
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("evenName","progressListener");
                result.put("progress",progress);
                result.put("secProgress",secProgress);
                result.put("position",position);
                result.put("duration",duration);
                mainActivity.videoTextureEventSink.success(result);
            }
        });
    }


    /**
     * 播放指定视频
     */
    private void playSpecifiedVideo(MethodCall methodCall){
        // Like creation, local files outside a system folder get the storage path and app name
        // prefixed.
        String videoUrl = methodCall.argument("videoUrl");
        // This local variable shadows the field, which keeps its creation value, while the
        // creation value of isSystemFile still decides the path prefix here.
        String fileSource = methodCall.argument("fileSource");
        String resolution = methodCall.argument("resolution");
        if(fileSource.equals("local") && !isSystemFile){
            String downloadFileDir = Environment.getExternalStorageDirectory().getPath() + "/";
            videoUrl = downloadFileDir + Control.getInstance().getAppName() + videoUrl;
        }
        // isPause and mediaPosition must be present, because unboxing a missing value throws;
        // mediaPosition is in seconds, as at creation.
        boolean isPause = methodCall.argument("isPause");
        mediaPosition = methodCall.argument("mediaPosition");
        // The current playback is released before the engine and cache are switched and the
        // builder is reused for the new url.
        videoPlayer.release();

        if (fileSource.equals("online")){//在线视频根据清晰度选择播放源  本地视频固定player
            if (resolution.equals("原画")){
                PlayerFactory.setPlayManager(IjkPlayerManager.class);//ijk模式
                CacheFactory.setCacheManager(ProxyCacheManager.class);//切换使用缓存ijk的缓存代理
            }else {
                PlayerFactory.setPlayManager(Exo2PlayerManager.class);//exo模式
                CacheFactory.setCacheManager(ExoPlayerCacheManager.class);//切换使用exo的缓存
            }
        }else {
            PlayerFactory.setPlayManager(IjkPlayerManager.class);//ijk模式
            CacheFactory.setCacheManager(ProxyCacheManager.class);//切换使用缓存ijk的缓存代理
        }
        if(fileSource.equals("local")){
            gsyVideoOptionBuilder.setUrl(videoUrl).setCacheWithPlay(true).build(videoPlayer);//本地文件
        }else {
            gsyVideoOptionBuilder.setUrl(videoUrl).setCacheWithPlay(true).build(videoPlayer);//在线播放
        }
        gsyVideoOptionBuilder.build(videoPlayer);//提前视频准备
        // Seeking and starting run 1000 ms later on the player view; when isPause is true the
        // video is paused right after it starts, so it waits at the saved position.
        videoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayer.setSeekOnStart(mediaPosition*1000);
                videoPlayer.startPlayLogic();

                if (isPause) videoPlayer.onVideoPause();
            }
        },1000);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void dispose() {
        mOrientationListener.disable();
        videoPlayer.release();
        methodChannel.setMethodCallHandler(null);
    }

    /**
     * A missing methodName makes the String switch throw NullPointerException before any case
     * runs.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        //获取调用的指定方法名
        String methodName = methodCall.argument("methodName");
        // The action comes from the "methodName" argument, not from methodCall.method; unknown
        // names are answered as not implemented.
        switch (methodName){
            case "pause":
                videoPlayer.onVideoPause();
                result.success(new HashMap<String, Object>());
                break;
            case "play":
                videoPlayer.onVideoResume();
                // position may arrive as an int or a double; toString and then parseDouble accept
                // both, while a missing position throws.
                String pos = methodCall.argument("position").toString();
                // Seconds become milliseconds before the cast, for example "3.7" becomes 3700.
                videoPlayer.seekTo((long) (Double.parseDouble(pos) * 1000));
                result.success(new HashMap<String, Object>());
                break;
            case "seek":
                String position = methodCall.argument("position").toString();
                // Only the exact text "0" reloads the video through playSpecifiedVideo, which then
                // also needs that method's arguments; "0.0" or any other value is a plain seek in
                // seconds.
                if (position.equals("0")) {
                    playSpecifiedVideo(methodCall);
                }else {
                    videoPlayer.seekTo((long) (Double.parseDouble(position) * 1000));
                }
                result.success(new HashMap<String, Object>());
                break;
            case "stop":
                // Releases the player, turns hardware decoding off globally and clears the cache.
                videoPlayer.release();
                videoPlayer.setVideoAllCallBack(null);
                GSYVideoType.disableMediaCodec();//关闭硬解码
                GSYVideoManager.instance().clearAllDefaultCache(mainActivity);
                result.success(new HashMap<String, Object>());
                break;
            case "speed":
                String speed = methodCall.argument("speed").toString();
                // speed is parsed from its text, so both 1 and 1.5 work as float rates.
                videoPlayer.setSpeed(Float.parseFloat(speed));
                result.success(new HashMap<String, Object>());
                break;
            case "startPlayLogic":
                // Only seeks to one second (1000 ms); startPlayLogic itself is not called here.
                videoPlayer.seekTo(1000);
                result.success(new HashMap<String, Object>());
                break;
            case "playSpecifiedVideo":
                // The reply goes out once the switch is scheduled, before the delayed start has
                // run.
                playSpecifiedVideo(methodCall);
                result.success(new HashMap<String, Object>());
                break;
            default:
                result.notImplemented();
        }
    }

}
