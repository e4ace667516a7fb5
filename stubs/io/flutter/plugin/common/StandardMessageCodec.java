package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's standard codec (the Flutter engine is not served): the stand-in messenger
 * passes values as they are, so there is nothing to encode.
 */
public final class StandardMessageCodec {

    /**
     * Encodes nothing here.
     */
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
