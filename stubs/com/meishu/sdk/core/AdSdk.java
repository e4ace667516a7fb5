package com.meishu.sdk.core;

import android.content.Context;

/**
 * Stand-in for the Meishu ad SDK's entry point (an ad service, not served): it keeps the config it
 * was started with and the personal recommendation switch. No network.
 */
public class AdSdk {

    private static MSAdConfig config;
    private static final AdConfig ADCONFIG = new AdConfig();

    public static void init(Context context, MSAdConfig config) {
        AdSdk.config = config;
    }

    public static MSAdConfig getConfig() {
        return config;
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
