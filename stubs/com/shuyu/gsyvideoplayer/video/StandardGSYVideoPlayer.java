package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * Stand-in for GSYVideoPlayer's standard player view (not served): no decoding and no rendering.
 * It inflates getLayoutId() into itself and keeps the play state, position, speed and looping
 * that the app sets, telling the state listener each change (0 normal, 1 preparing, 2 playing,
 * 5 paused, 6 finished, 7 error). While playing, once a second it reports progress and moves the
 * position on by the speed. A media's length comes from a decoder; with none here, whoever plays
 * the media sets it with setDuration.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private GSYStateUiListener stateUiListener;
    private GSYVideoProgressListener progressListener;
    private String url;
    private int state = CURRENT_STATE_NORMAL;
    private long position;
    private long seekOnStart;
    private long duration;
    private float speed = 1.0f;
    private boolean looping;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init();
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (getLayoutId() != 0) {
            inflate(getContext(), getLayoutId(), this);
        }
    }

    /** The player's own controls; the stand-in has none. */
    public int getLayoutId() {
        return 0;
    }

    /** Touch gestures: the stand-in handles no touches, so nothing calls these. */
    protected void touchDoubleUp(MotionEvent e) {
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    public void setUp(String url) {
        this.url = url;
    }

    public void setGSYStateUiListener(GSYStateUiListener stateUiListener) {
        this.stateUiListener = stateUiListener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** The stand-in tells only the state and progress listeners; there are no other callbacks to keep. */
    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Prepares the url set up last and starts at the seek-on-start position; no url is an error. */
    public void startPlayLogic() {
        clock.removeCallbacks(tick);
        if (url == null || url.isEmpty()) {
            setState(CURRENT_STATE_ERROR);
            return;
        }
        position = seekOnStart;
        seekOnStart = 0;
        setState(CURRENT_STATE_PREPAREING);
        clock.post(() -> {
            if (state == CURRENT_STATE_PREPAREING) {
                setState(CURRENT_STATE_PLAYING);
                clock.postDelayed(tick, 1000);
            }
        });
    }

    public void onVideoPause() {
        if (isInPlayingState()) {
            clock.removeCallbacks(tick);
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (state == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
            clock.postDelayed(tick, 1000);
        }
    }

    public void seekTo(long position) {
        this.position = position;
    }

    public void release() {
        clock.removeCallbacks(tick);
        if (state != CURRENT_STATE_NORMAL) {
            setState(CURRENT_STATE_NORMAL);
        }
    }

    public boolean isInPlayingState() {
        return state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING;
    }

    public int getCurrentState() {
        return state;
    }

    public long getCurrentPosition() {
        return position;
    }

    public float getSpeed() {
        return speed;
    }

    public String getPlayUrl() {
        return url;
    }

    private void setState(int state) {
        this.state = state;
        if (stateUiListener != null) {
            stateUiListener.onStateChanged(state);
        }
    }

    private void tick() {
        if (progressListener != null) {
            long progress = duration > 0 ? position * 100 / duration : 0;
            // Online media is read as it plays: nothing is buffered ahead of the position.
            progressListener.onProgress(progress, progress, position, duration);
        }
        position += (long) (1000 * speed);
        if (duration > 0 && position >= duration) {
            if (!looping) {
                position = duration;
                setState(CURRENT_STATE_AUTO_COMPLETE);
                return;
            }
            position = 0;
        }
        clock.postDelayed(tick, 1000);
    }
}
