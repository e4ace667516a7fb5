package com.shuyu.gsyvideoplayer.model;

/** Stand-in for GSYVideoPlayer's decoder option (not served): the stand-in has no decoder to read it. */
public class VideoOptionModel {

    public VideoOptionModel(int category, String name, int value) {
    }

    public VideoOptionModel(int category, String name, String value) {
    }
}
