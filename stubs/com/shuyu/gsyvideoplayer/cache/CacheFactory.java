package com.shuyu.gsyvideoplayer.cache;

/** Stand-in for GSYVideoPlayer's cache choice (not served): it keeps the chosen cache manager class. */
public class CacheFactory {

    private static Class<?> cacheManager = ProxyCacheManager.class;

    public static void setCacheManager(Class<?> cacheManagerClass) {
        cacheManager = cacheManagerClass;
    }
}
