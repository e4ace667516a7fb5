/*
 * Flutter plugin that, on attachment to an engine, registers a captcha view factory under the
 * captcha texture view type. The factory combines the engine's messenger with an activity and
 * event sink supplied by the caller; detaching does nothing.
 */
package com.elnozo.networkdisk.yiduncaptcha;

import com.elnozo.networkdisk.MainActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

public class CaptchaTextureRegistrant implements FlutterPlugin {

    private MainActivity mainActivity;
    private EventChannel.EventSink events;
    /**
     * Both values are kept only to build the factory on attach.
     */
    public CaptchaTextureRegistrant(MainActivity mainActivity, EventChannel.EventSink events){
        this.mainActivity = mainActivity;
        this.events = events;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        final BinaryMessenger messenger = binding.getBinaryMessenger();
        binding.getPlatformViewRegistry().registerViewFactory("plugins.flutter.io/captcha_texture_view", new CaptchaTextureFactory(mainActivity, messenger, events));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
