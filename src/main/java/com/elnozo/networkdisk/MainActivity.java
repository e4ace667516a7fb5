/*
 * Hosts the Flutter UI and bridges it to the native side. On create it fetches the app config and
 * then starts the splash and interstitial ad SDKs on the main thread. configureFlutterEngine opens
 * three event channels, whose sinks live in public fields only while Dart listens, and registers
 * the four view registrants. Two of the registrants get forwarding sinks, because the fields are
 * still null at that point. Last it opens the method channel, which routes each Dart call to the
 * preference store, the config decoder, the ad, permission and WeChat helpers, or answers
 * notImplemented.
 */
package com.elnozo.networkdisk;

import android.os.Bundle;

import com.elnozo.networkdisk.ad.AdTextureRegistrant;
import com.elnozo.networkdisk.audio.AudioTextureRegistrant;
import com.elnozo.networkdisk.utils.AppConfigUtils;
import com.elnozo.networkdisk.utils.AppSharedPreferences;
import com.elnozo.networkdisk.utils.SensitivePermissionUtils;
import com.elnozo.networkdisk.video.VideoTextureRegistrant;
import com.elnozo.networkdisk.webview.WebviewTextureRegistrant;
import com.elnozo.networkdisk.yiduncaptcha.CaptchaTextureRegistrant;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Flutter host activity: registers the four platform views, keeps the sinks of the three event
 * channels while Dart listens, and answers Dart's calls on the native method channel.
 */
public class MainActivity extends FlutterActivity {

    /**
     * These names must match the Dart side's strings exactly; they are public so tests can call
     * the same channel.
     */
    public static final String NATIVE_METHOD_CHANNEL = "com.flutter.native.plugin";
    public static final String AUDIO_EVENT_CHANNEL = "com.flutter.audio.texture.eventChannel";
    public static final String VIDEO_EVENT_CHANNEL = "com.flutter.video.texture.eventChannel";
    public static final String NATIVE_EVENT_CHANNEL = "com.flutter.native.message.eventChannel";

    /**
     * Each sink is null until Dart listens and null again after Dart cancels. Other code, such as
     * traceAdEvent, reads nativeMessageEventSink straight off this activity and must check for
     * null.
     */
    public EventChannel.EventSink audioTextureEventSink;
    public EventChannel.EventSink videoTextureEventSink;
    public EventChannel.EventSink nativeMessageEventSink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback runs on OkHttp's thread; the SDKs start on the main thread.
        AppConfigUtils.Companion.getAppConfig(this, isInitAd -> runOnUiThread(() -> {
            AdTextureRegistrant.Companion.initSplashAd(this);
            AdTextureRegistrant.Companion.initInteractionAd(this);
        }));
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        // The lambdas assign the fields, so a later listen replaces the sink and a cancel clears
        // it.
        listen(messenger, AUDIO_EVENT_CHANNEL, sink -> audioTextureEventSink = sink);
        listen(messenger, VIDEO_EVENT_CHANNEL, sink -> videoTextureEventSink = sink);
        listen(messenger, NATIVE_EVENT_CHANNEL, sink -> nativeMessageEventSink = sink);

        // A sink field is null here because Dart has not listened yet. Passing the field itself
        // would freeze that null, so the registrant gets a wrapper that reads the field on every
        // event.
        flutterEngine.getPlugins().add(new AudioTextureRegistrant(this, sinkOf(() -> audioTextureEventSink)));
        flutterEngine.getPlugins().add(new VideoTextureRegistrant(this));
        flutterEngine.getPlugins().add(new WebviewTextureRegistrant());
        flutterEngine.getPlugins().add(new CaptchaTextureRegistrant(this, sinkOf(() -> nativeMessageEventSink)));

        // Registered after the plugins, so every view registrant is already in place when Dart's
        // first native call arrives.
        new MethodChannel(messenger, NATIVE_METHOD_CHANNEL).setMethodCallHandler(this::onNativeMethodCall);
    }

    @Override
    protected void onDestroy() {
        // The interstitial is torn down before super.onDestroy, while the activity is still valid.
        // Its pending Dart result is answered false.
        AdTextureRegistrant.Companion.getInstance().onDestroy();
        super.onDestroy();
    }

    /**
     * Most branches answer synchronously with null or a value. showInteractionAd and the two
     * permission checks pass the result on and answer later, once the ad or the permission prompt
     * finishes.
     */
    private void onNativeMethodCall(MethodCall call, MethodChannel.Result result) {
        AppSharedPreferences preferences = AppSharedPreferences.getInstance(this);
        switch (call.method) {
            case "setPreference":
                // Key and value go through as Dart sent them; the value is not converted.
                preferences.set(call.argument("key"), call.argument("value"));
                result.success(null);
                break;
            case "getPreference":
                result.success(preferences.get(call.argument("key")));
                break;
            case "removePreference":
                preferences.remove((String) call.argument("key"));
                result.success(null);
                break;
            case "decodeAppConfig":
                AppConfigUtils.Companion.decodeAppConfig(call);
                result.success(null);
                break;
            case "initSplashAd":
                AdTextureRegistrant.Companion.initSplashAd(this);
                result.success(null);
                break;
            case "initInteractionAd":
                AdTextureRegistrant.Companion.initInteractionAd(this);
                result.success(null);
                break;
            case "setSupportPersonalized":
                AdTextureRegistrant.Companion.setSupportPersonalized(call.argument("isSupport"));
                result.success(null);
                break;
            case "interactionAdLoader":
                AdTextureRegistrant.Companion.getInstance().interactionAdLoader(this);
                result.success(null);
                break;
            case "showInteractionAd":
                // The result is not answered here. AdTest expects true once the ad is closed, and
                // false at once for a logged-out user.
                AdTextureRegistrant.Companion.getInstance().showInteractionAd(call.argument("scene"), this, result);
                break;
            case "cameraPermissionCheck":
                // result::success becomes the callback, so Dart's future completes only when the
                // permission helper reports.
                SensitivePermissionUtils.Companion.cameraPermissionCheck(result::success);
                break;
            case "externalStoragePermissionCheck":
                SensitivePermissionUtils.Companion.externalStoragePermissionCheck(result::success);
                break;
            case "getWxCode":
                // The values are whatever a WeChat reply activity last stored, and "" before any
                // reply.
                result.success(Control.getInstance().getWxCode());
                break;
            case "getWxPayStatus":
                result.success(Control.getInstance().getWxPayStatus());
                break;
            default:
                // Dart sees an unknown method name as a missing-plugin error.
                result.notImplemented();
        }
    }

    /** Keeps the sink Dart's listener hands in, and drops it when Dart cancels. */
    private static void listen(BinaryMessenger messenger, String name, Consumer<EventChannel.EventSink> keep) {
        new EventChannel(messenger, name).setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                // Each new listener overwrites the previous sink.
                keep.accept(events);
            }

            @Override
            public void onCancel(Object arguments) {
                // Clearing the sink on cancel makes the sinkOf wrappers drop events instead of
                // sending them to a closed stream.
                keep.accept(null);
            }
        });
    }

    /** A sink for the registrants, made before Dart listens: it passes events on to the live sink. */
    private static EventChannel.EventSink sinkOf(Supplier<EventChannel.EventSink> live) {
        // Events sent while no sink is live are dropped, not queued.
        return new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                if (live.get() != null) live.get().success(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                if (live.get() != null) live.get().error(errorCode, errorMessage, errorDetails);
            }

            @Override
            public void endOfStream() {
                if (live.get() != null) live.get().endOfStream();
            }
        };
    }
}
