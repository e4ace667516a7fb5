package com.shuyu.gsyvideoplayer.player;

/** Stand-in for GSYVideoPlayer's ijk player kernel (not served): a name to choose, with no decoder behind it. */
public class IjkPlayerManager {
}
