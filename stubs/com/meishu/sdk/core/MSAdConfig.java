package com.meishu.sdk.core;

/** Stand-in for the Meishu ad SDK's start-up config (an ad service, not served): no network, nothing to set. */
public class MSAdConfig {

    public static class Builder {

        public Builder appId(String appId) {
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
            return new MSAdConfig();
        }
    }
}
