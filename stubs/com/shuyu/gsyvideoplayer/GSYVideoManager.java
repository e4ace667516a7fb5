package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.List;

/** Stand-in for GSYVideoPlayer's shared player manager (not served): the stand-in player has no decoder to pass
 * options to and caches nothing. */
public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
    }

    public void clearAllDefaultCache(Context context) {
    }
}
