/*
 * Registers, once the plugin is attached to a Flutter engine, a platform-view factory for the
 * webview texture view type, built from that engine's binary messenger; detaching does nothing.
 */
package com.elnozo.networkdisk.webview;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

public class WebviewTextureRegistrant implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        final BinaryMessenger messenger = binding.getBinaryMessenger();
        binding.getPlatformViewRegistry().registerViewFactory("plugins.flutter.io/webview_texture_view", new WebviewTextureFactory(messenger));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
