package com.netease.nis.captcha;

/**
 * Stand-in for the NetEase captcha SDK (a verification service, not served): validate starts a
 * check with the configured captcha id and tells the listener it is ready; the user's answer and
 * the service's verdict come through the configuration's listener, as the SDK's dialog gives them.
 */
public class Captcha {

    private static final Captcha INSTANCE = new Captcha();

    private CaptchaConfiguration configuration;
    private boolean validating;

    public enum CloseType {
        USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE
    }

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        validating = false;
        return this;
    }

    public void validate() {
        validating = true;
        configuration.listener.onReady();
    }

    public CaptchaConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isValidating() {
        return validating;
    }
}
