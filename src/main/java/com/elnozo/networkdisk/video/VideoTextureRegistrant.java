/*
 * A Flutter plugin that, once attached to an engine, registers the video view factory under the
 * view type Dart uses to embed the player.
 */
package com.elnozo.networkdisk.video;

import com.elnozo.networkdisk.MainActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

public class VideoTextureRegistrant implements FlutterPlugin {

    private MainActivity mainActivity;

    public VideoTextureRegistrant(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        final BinaryMessenger messenger = binding.getBinaryMessenger();
        // The factory gets this engine's messenger, so the views it creates talk to Dart over that
        // engine.
        binding.getPlatformViewRegistry()
                .registerViewFactory("plugins.flutter.io/video_texture_view", new VideoTextureFactory(messenger,mainActivity));
    }

    /**
     * Nothing is released on detach.
     */
    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    }
}
