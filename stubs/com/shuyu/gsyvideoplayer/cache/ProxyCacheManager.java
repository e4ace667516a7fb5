package com.shuyu.gsyvideoplayer.cache;

/** Stand-in for GSYVideoPlayer's proxy cache (not served): a name to choose, with nothing behind it. */
public class ProxyCacheManager {
}
