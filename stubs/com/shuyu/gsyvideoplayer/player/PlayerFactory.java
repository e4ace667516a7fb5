package com.shuyu.gsyvideoplayer.player;

/** Stand-in for GSYVideoPlayer's kernel choice (not served): it keeps the chosen player manager class. */
public class PlayerFactory {

    private static Class<?> playManager = IjkPlayerManager.class;

    public static void setPlayManager(Class<?> playManagerClass) {
        playManager = playManagerClass;
    }

    public static Class<?> getPlayManager() {
        return playManager;
    }
}
