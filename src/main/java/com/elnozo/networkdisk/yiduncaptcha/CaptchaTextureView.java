/*
 * Shows a captcha as soon as a Flutter platform view of this type is created, and forwards its
 * outcomes to Dart. The constructor keeps the event sink, creates an empty placeholder view,
 * configures and launches the captcha, then registers on a fixed method channel. Each listener
 * callback sends a map tagged by eventName through the shared sink.
 */
package com.elnozo.networkdisk.yiduncaptcha;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.elnozo.networkdisk.MainActivity;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class CaptchaTextureView extends Activity implements PlatformView, MethodChannel.MethodCallHandler {
    private View view;
    private MainActivity mainActivity;
    private MethodChannel methodChannel;
    private EventChannel.EventSink eventSink;
    public CaptchaTextureView(MainActivity mainActivity,Context context, int viewId, Object args, BinaryMessenger messenger, EventChannel.EventSink events) {
        System.out.println("2----2");
        this.mainActivity = mainActivity;
        eventSink = events;
        // A bare View is returned to Flutter; nothing adds the captcha UI to it, so the SDK shows
        // the captcha on its own.
        view = new View(context);
        initView(context);
        methodChannel = new MethodChannel(messenger,"com.flutter.wycaptcha.plugin");
        methodChannel.setMethodCallHandler(this);
    }

    /**
     * Building the configuration and calling validate right away means the captcha appears on each
     * view creation, with no call needed from Dart.
     */
    private void initView(Context context) {
        CaptchaConfiguration config = new CaptchaConfiguration.Builder().captchaId("YOUR_CAPTCHA_ID")
                .listener(new CaptchaListener() {
                    @Override
                    public void onReady() {

                    }

                    @Override
                    public void onValidate(String result, String validate, String message) {
                        // Validation outcomes reach Dart as eventName captchaValidate, carrying
                        // the result, validate and message strings.
                        Map<String, Object> map = new HashMap<>();
                        map.put("eventName", "captchaValidate");
                        map.put("result", result);
                        map.put("validate", validate);
                        map.put("message", message);
                        eventSink.success(map);
                    }

                    @Override
                    public void onClose(Captcha.CloseType closeType) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("eventName", "captchaClose");
                        // The close type is sent as its enum constant name.
                        map.put("closeType", closeType.name());
                        eventSink.success(map);
                    }

                    @Override
                    public void onError(int error, String message) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("eventName", "captchaError");
                        // Error maps carry the numeric code as an Integer under "code".
                        map.put("code", error);
                        map.put("message", message);
                        eventSink.success(map);
                    }
                })
                .build(context);
        Captcha.getInstance().init(config).validate();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void dispose() {

    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        System.out.println("--12");
    }

}
