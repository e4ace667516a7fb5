/*
 * The builder keeps the captcha id and listener, and build copies both while leaving its Context
 * unused.
 */
package com.netease.nis.captcha;

import android.content.Context;

/** Stand-in for the NetEase captcha SDK's configuration (a verification service, not served). */
public class CaptchaConfiguration {

    public final String captchaId;
    public final CaptchaListener listener;

    private CaptchaConfiguration(String captchaId, CaptchaListener listener) {
        this.captchaId = captchaId;
        this.listener = listener;
    }

    public static class Builder {
        private String captchaId;
        private CaptchaListener listener;

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId;
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(captchaId, listener);
        }
    }
}
