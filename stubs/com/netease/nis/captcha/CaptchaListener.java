package com.netease.nis.captcha;

/** Stand-in for the NetEase captcha SDK's listener (a verification service, not served). */
public interface CaptchaListener {

    void onReady();

    void onValidate(String result, String validate, String message);

    void onClose(Captcha.CloseType closeType);

    void onError(int code, String message);
}
