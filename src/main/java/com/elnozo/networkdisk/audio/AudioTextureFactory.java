/*
 * Supplies Flutter with audio player platform views. Each create call builds a new
 * AudioTextureViewNew for the given view id and creation args, and hands it the activity,
 * messenger and event sink this factory was built with. The standard message codec decodes the
 * creation args.
 */
package com.elnozo.networkdisk.audio;

import android.content.Context;

import com.elnozo.networkdisk.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class AudioTextureFactory extends PlatformViewFactory {

    private MainActivity mainActivity;
    private BinaryMessenger messenger;
    private EventChannel.EventSink events;

    public AudioTextureFactory(MainActivity mainActivity, BinaryMessenger messenger, EventChannel.EventSink eventSink) {
        super(StandardMessageCodec.INSTANCE);
        this.mainActivity = mainActivity;
        this.messenger = messenger;
        this.events = eventSink;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new AudioTextureViewNew(mainActivity, context,viewId,args,messenger, events);
    }
}
