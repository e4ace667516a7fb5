package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's messenger (the Flutter engine is not served): a channel hands its
 * handler, a MethodCallHandler or a StreamHandler, straight to the messenger under its name.
 */
public interface BinaryMessenger {

    /**
     * Flutter's takes BinaryMessageHandler.
     */
    void setMessageHandler(String channel, Object handler);
}
