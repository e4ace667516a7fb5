/*
 * Creates captcha platform views for Flutter and passes each new view the activity, messenger and
 * event sink the factory was built with, so every view created shares that one event sink.
 */
package com.elnozo.networkdisk.yiduncaptcha;

import android.content.Context;

import com.elnozo.networkdisk.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class CaptchaTextureFactory extends PlatformViewFactory {

    private MainActivity mainActivity;
    private BinaryMessenger messenger;
    private EventChannel.EventSink events;

    public CaptchaTextureFactory(MainActivity mainActivity, BinaryMessenger messenger, EventChannel.EventSink events) {
        // The standard codec decodes the creation parameters sent from Flutter into the args
        // object handed to create.
        super(StandardMessageCodec.INSTANCE);
        this.mainActivity = mainActivity;
        this.messenger = messenger;
        this.events = events;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new CaptchaTextureView(mainActivity, context, viewId, args, messenger, events);
    }
}
