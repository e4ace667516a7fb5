package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the engine's platform view registry (the Flutter engine is not served). createView
 * plays a Dart widget that embeds a view type: the factory makes the view with the activity and the
 * creation arguments, and its view joins the FlutterView, so it is attached to the window.
 */
public class PlatformViewRegistry {

    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Context context;
    private final ViewGroup flutterView;

    public PlatformViewRegistry(Context context, ViewGroup flutterView) {
        this.context = context;
        this.flutterView = flutterView;
    }

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    /** Dart embedding viewType: null when no factory is registered for it. */
    public PlatformView createView(String viewType, int viewId, Object creationParams) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            return null;
        }
        PlatformView platformView = factory.create(context, viewId, creationParams);
        View view = platformView.getView();
        if (view != null) {
            flutterView.addView(view);
        }
        return platformView;
    }
}
