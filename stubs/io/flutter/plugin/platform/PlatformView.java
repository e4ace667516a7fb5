package io.flutter.plugin.platform;

import android.view.View;

/** Stand-in for Flutter's platform view (the Flutter engine is not served). */
public interface PlatformView {

    View getView();

    void dispose();
}
