package com.meishu.sdk.core;

import android.content.Context;

/**
 * Stand-in for the Meishu ad SDK's entry point (an ad service, not served): it counts its starts
 * and keeps the personal recommendation switch. No network.
 */
public class AdSdk {

    private static int initCount;
    private static final AdConfig ADCONFIG = new AdConfig();

    public static void init(Context context, MSAdConfig config) {
        initCount++;
    }

    public static int getInitCount() {
        return initCount;
    }

    public static AdConfig adConfig() {
        return ADCONFIG;
    }

    public static class AdConfig {
        private boolean personalRecommend = true;

        public void enableSdkPersonalRecommend(boolean enable) {
            personalRecommend = enable;
        }

        public boolean isSdkPersonalRecommend() {
            return personalRecommend;
        }
    }
}
