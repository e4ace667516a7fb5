package com.beizi.fusion;

import android.content.Context;

/**
 * Stand-in for the BeiZi ad SDK's entry point (an ad service, not served): it keeps whether it was
 * started, with which app id, and whether personalised ads are allowed. No network.
 */
public class BeiZis {

    private static String appId;
    private static boolean supportPersonalized = true;

    public static void init(Context context, String appId) {
        BeiZis.appId = appId;
    }

    public static void setSupportPersonalized(boolean supportPersonalized) {
        BeiZis.supportPersonalized = supportPersonalized;
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean isSupportPersonalized() {
        return supportPersonalized;
    }
}
