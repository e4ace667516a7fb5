package com.shuyu.gsyvideoplayer.cache;

/** Stand-in for GSYVideoPlayer's cache choice (not served): the stand-in player reads nothing, so no cache is used. */
public class CacheFactory {

    public static void setCacheManager(Class<?> cacheManagerClass) {
    }
}
