package com.shuyu.gsyvideoplayer.listener;

/** Stand-in for GSYVideoPlayer's state listener (not served). */
public interface GSYStateUiListener {

    void onStateChanged(int state);
}
