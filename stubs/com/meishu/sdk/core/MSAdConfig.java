package com.meishu.sdk.core;

/** Stand-in for the Meishu ad SDK's start-up config (an ad service, not served). */
public class MSAdConfig {

    private final String appId;

    private MSAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder enableDebug(boolean enableDebug) {
            return this;
        }

        public Builder setWxAppid(String wxAppId) {
            return this;
        }

        public Builder enableInterstitialAutoClose(boolean autoClose) {
            return this;
        }

        public MSAdConfig build() {
            return new MSAdConfig(appId);
        }
    }
}
