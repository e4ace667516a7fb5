package com.beizi.fusion;

import android.content.Context;

/**
 * Stand-in for the BeiZi ad SDK's entry point (an ad service, not served): it counts its starts and
 * keeps whether personalised ads are allowed. No network.
 */
public class BeiZis {

    private static int initCount;
    private static boolean supportPersonalized = true;

    public static void init(Context context, String appId) {
        initCount++;
    }

    public static void setSupportPersonalized(boolean supportPersonalized) {
        BeiZis.supportPersonalized = supportPersonalized;
    }

    public static int getInitCount() {
        return initCount;
    }

    public static boolean isSupportPersonalized() {
        return supportPersonalized;
    }
}
