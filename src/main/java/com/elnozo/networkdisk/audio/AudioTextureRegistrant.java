/*
 * A Flutter plugin that registers an AudioTextureFactory under the view type
 * "plugins.flutter.io/audio_texture_view" when it is attached to an engine. Dart code must create
 * its platform view with that exact type string to get an audio player. The activity and event
 * sink given to this registrant reach every view the factory creates, and detaching undoes
 * nothing.
 */
package com.elnozo.networkdisk.audio;

import androidx.annotation.NonNull;

import com.elnozo.networkdisk.MainActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

public class AudioTextureRegistrant implements FlutterPlugin {

    private MainActivity mainActivity;
    private EventChannel.EventSink events;

    public AudioTextureRegistrant(MainActivity mainActivity, EventChannel.EventSink eventSink) {

        this.mainActivity = mainActivity;
        this.events = eventSink;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {

        final BinaryMessenger messenger = binding.getBinaryMessenger();

        binding.getPlatformViewRegistry().registerViewFactory("plugins.flutter.io/audio_texture_view", new AudioTextureFactory(mainActivity, messenger, events));

    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {

    }
}
