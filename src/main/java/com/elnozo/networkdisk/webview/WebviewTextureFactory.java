package com.elnozo.networkdisk.webview;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Builds a WebviewTextureView for each web view the Flutter side creates; creation arguments are
 * decoded with the standard message codec.
 */
public class WebviewTextureFactory extends PlatformViewFactory {

    private BinaryMessenger messenger;

    public WebviewTextureFactory(BinaryMessenger messenger) {
        // This codec decodes the creation arguments, so Dart must send them with the standard
        // codec.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Every view shares the one messenger.
        return new WebviewTextureView(context, args, messenger);
    }
}
