/*
 * Starts the app through DartSide and checks what MainActivity sets up: the four platform view
 * factories, a handler on the native event channel and the preference calls on the native method
 * channel.
 */
package com.elnozo.networkdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformViewRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private DartSide dart;

    @After
    public void tearDown() {
        if (dart != null) {
            dart.stop();
        }
    }

    @Test
    public void startRegistersViewsEventChannelsAndAnswersNativeCalls() {
        dart = DartSide.start();
        FlutterEngine engine = dart.activity.getFlutterEngine();
        PlatformViewRegistry registry = engine.getPlatformViewRegistry();
        for (String type : new String[]{"audio", "video", "webview", "captcha"}) {
            // registerViewFactory returns false when the type is already registered, so false for
            // each name shows the app registered all four.
            assertFalse(type, registry.registerViewFactory("plugins.flutter.io/" + type + "_texture_view", null));
        }
        assertTrue(engine.getDartExecutor().listen(MainActivity.NATIVE_EVENT_CHANNEL, null, null));

        // setPreference replies with null, and the value then reads back through getPreference on
        // the same channel.
        assertNull(dart.nativeCall("setPreference", "key", "userToken", "value", "abc"));
        assertEquals("abc", dart.nativeCall("getPreference", "key", "userToken"));
        // An unknown method gets notImplemented, which call records as that string.
        assertEquals("notImplemented", dart.nativeCall("noSuchMethod"));
    }
}
