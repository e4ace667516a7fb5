/*
 * A video player view that keeps the standard player's behaviour but uses its own layout and turns
 * off touch controls: double taps do nothing, and full-screen drags neither seek nor change volume
 * or brightness.
 */
package com.elnozo.networkdisk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elnozo.networkdisk.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    protected void touchDoubleUp(MotionEvent e) {
        //不需要双击暂停
    }

    /**
     * 处理全屏滑动手势冲突（进退速度、亮度、声音）
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // The parent's move logic may set these flags, so clearing them afterwards stops the drag
        // from being treated as one of those gestures.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }
}
