package io.flutter.embedding.engine;

import android.content.Context;
import android.view.ViewGroup;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * Stand-in for the Flutter engine (not served): no Dart VM and no renderer. It holds the messenger
 * that the channels register on, the platform view registry and the plugins; a test or the start
 * example plays the Dart side through getDartExecutor() and getPlatformViewRegistry().
 */
public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewRegistry platformViewRegistry;
    private final PluginRegistry plugins = new PluginRegistry();
    private final Context context;

    /**
     * Takes the host view, unlike Flutter's engine, whose constructor needs only a context.
     */
    public FlutterEngine(Context context, ViewGroup flutterView) {
        this.context = context;
        platformViewRegistry = new PlatformViewRegistry(context, flutterView);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
        return platformViewRegistry;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /** The engine's plugins: each added one is attached at once. */
    public class PluginRegistry {
        public void add(FlutterPlugin plugin) {
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                    context.getApplicationContext(), dartExecutor, platformViewRegistry));
        }
    }
}
