package com.shuyu.gsyvideoplayer.listener;

/** Stand-in for GSYVideoPlayer's callback set (not served); the app only ever clears it. */
public interface VideoAllCallBack {
}
