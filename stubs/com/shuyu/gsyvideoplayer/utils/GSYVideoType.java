package com.shuyu.gsyvideoplayer.utils;

/** Stand-in for GSYVideoPlayer's global render settings (not served): it keeps the hardware decoding switch. */
public class GSYVideoType {

    private static boolean mediaCodec = false;

    public static void enableMediaCodec() {
        mediaCodec = true;
    }

    public static void disableMediaCodec() {
        mediaCodec = false;
    }
}
