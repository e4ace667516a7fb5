/*
 * Drives MainActivity under Robolectric from the Dart end of its channels, so tests can act as the
 * Flutter code would. start() writes preferences, binds MusicControlService, builds the activity
 * and attaches three sinks whose lists collect each event in arrival order. After that, call,
 * command, nativeCall and createView go through the activity's FlutterEngine and then idle the
 * main looper, so replies land before they return. A MockWebServer, started once when the class
 * loads, answers each request from configStatus and configBody, which tests may change between
 * starts. Tests call stop() after each start to pause, stop and destroy the activity.
 */
package com.elnozo.networkdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.elnozo.networkdisk.ad.AdTextureRegistrant;
import com.elnozo.networkdisk.service.MusicControlService;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android does and plays the Dart side through the Flutter stand-in: stores
 * what Dart stores, listens on the three event channels, calls the native channel and creates
 * platform views. The app reads its requestUrl once per process, so one local config server
 * serves every start.
 */
public final class DartSide {

    /**
     * Shared by every test in the JVM: it starts in the static block and is not shut down here, so
     * its URL stays the same for every start.
     */
    public static final MockWebServer CONFIG_SERVER = new MockWebServer();
    /** The config server's next answer: status code (below 0: the connection drops) and body. */
    public static volatile int configStatus = 200;
    /**
     * Default answer is code 0 with isInitAd set to 1; a test replaces it before start to change
     * what the next request gets.
     */
    public static volatile String configBody = "{\"code\":0,\"data\":{\"isInitAd\":1}}";

    static {
        // The dispatcher reads the volatile fields on each request, so a change made on the test
        // thread applies to the next request the server thread handles, with nothing to enqueue.
        CONFIG_SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (configStatus < 0) {
                    // DISCONNECT_AT_START closes the socket before any response bytes, so the
                    // client sees a failed connection rather than an HTTP status.
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                }
                return new MockResponse().setResponseCode(configStatus).setBody(configBody);
            }
        });
        try {
            CONFIG_SERVER.start();
        } catch (IOException e) {
            // A failure to bind the local port aborts class initialisation, so every test that
            // touches DartSide fails with it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each list holds what MainActivity sends on the matching event channel; error events appear
     * as "error:<code>" strings beside the maps.
     */
    public final List<Object> audioEvents = new ArrayList<>();
    public final List<Object> videoEvents = new ArrayList<>();
    public final List<Object> nativeEvents = new ArrayList<>();
    /**
     * Both are set by start and stay null until then.
     */
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    /** Stores Dart's preferences (key, value, ...) for an agreed user, then launches MainActivity. */
    public static DartSide start(String... preferences) {
        DartSide dart = new DartSide();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> stored = new HashMap<>();
        stored.put("requestUrl", CONFIG_SERVER.url("").toString().replaceAll("/$", ""));
        stored.put("isAgreeAgreement", "1");
        stored.put("isVip", "0");
        stored.put("userToken", "token");
        // preferences is read in key/value pairs; they go into the same map, so a pair overrides a
        // default above with that key. An odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < preferences.length; i += 2) {
            stored.put(preferences[i], preferences[i + 1]);
        }
        // Every value is stored as a string, and commit() writes synchronously, so the values are
        // stored before the activity is built.
        stored.forEach((key, value) -> Control.getInstance().getPreferences().edit().putString(key, value).commit());
        // Run before the activity is built, so its setup sees no ad SDK as initialised.
        forgetAdInits();

        // The service is created directly and its binder is registered with the shadow
        // application, so binding with this intent connects to that instance.
        MusicControlService service = Robolectric.buildService(MusicControlService.class).create().get();
        Intent bind = new Intent(app, MusicControlService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MusicControlService.class), service.onBind(bind));

        // setup() runs create, start, postCreate, resume and visible, so the engine and its
        // channels exist once it returns.
        dart.controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart.activity = dart.controller.get();
        FlutterEngine engine = dart.activity.getFlutterEngine();
        // Each listen call attaches one sink; events sent on that channel from here on are added
        // to the matching list.
        engine.getDartExecutor().listen(MainActivity.AUDIO_EVENT_CHANNEL, null, sink(dart.audioEvents));
        engine.getDartExecutor().listen(MainActivity.VIDEO_EVENT_CHANNEL, null, sink(dart.videoEvents));
        engine.getDartExecutor().listen(MainActivity.NATIVE_EVENT_CHANNEL, null, sink(dart.nativeEvents));
        return dart;
    }

    /** A new process has initialised no ad SDK yet; tests share one, so each start forgets the inits. */
    public static void forgetAdInits() {
        ReflectionHelpers.setStaticField(AdTextureRegistrant.class, "isInitSplash", false);
        ReflectionHelpers.setStaticField(AdTextureRegistrant.class, "isInitInteraction", false);
    }

    /** Dart's invokeMethod: every reply it gets, "notImplemented" or "error:<code>" among them. */
    public List<Object> call(String channel, String method, Object... keyValues) {
        List<Object> replies = new ArrayList<>();
        // A reply may come at once or from posted work; idle() below drains the main looper so
        // both kinds land in replies before it returns. Replies from other threads that come later
        // are not waited for.
        activity.getFlutterEngine().getDartExecutor().invokeMethod(channel, method, args(keyValues), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Errors go into the same list as strings, so a test can compare them with
                // assertEquals.
                replies.add("error:" + errorCode);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        idle();
        return replies;
    }

    /** Calls a player view's channel, which takes its command from the methodName argument. */
    public List<Object> command(String channel, String methodName, Object... keyValues) {
        // Example: command(ch, "seek", "position", "20") calls method "seek" with
        // {methodName=seek, position=20}.
        Object[] all = new Object[keyValues.length + 2];
        all[0] = "methodName";
        all[1] = methodName;
        System.arraycopy(keyValues, 0, all, 2, keyValues.length);
        return call(channel, methodName, all);
    }

    /** Calls the native method channel and returns its one reply. */
    public Object nativeCall(String method, Object... keyValues) {
        List<Object> replies = call(MainActivity.NATIVE_METHOD_CHANNEL, method, keyValues);
        // Fails, naming the method, when the handler replied zero times or more than once.
        assertEquals(method, 1, replies.size());
        return replies.get(0);
    }

    public PlatformView createView(String viewType, Map<String, Object> creationParams) {
        // View id 1 is passed each time; idle() then drains what the new view posted.
        PlatformView view = activity.getFlutterEngine().getPlatformViewRegistry().createView(viewType, 1, creationParams);
        idle();
        return view;
    }

    public void stop() {
        controller.pause().stop().destroy();
        idle();
    }

    public static void idle() {
        // Runs every task due now on the paused main looper; tasks delayed into the future stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds, as work from other threads arrives; fails after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any sleep, so one that already holds returns at once;
        // each retry sleeps so other threads can post, then drains the looper.
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            assertTrue("timed out", tries < 1000);
            Thread.sleep(10);
            idle();
        }
    }

    /** The maps whose eventName (or evenName) is name. */
    public static List<Map<?, ?>> named(List<Object> events, String name) {
        List<Map<?, ?>> found = new ArrayList<>();
        for (Object event : events) {
            // Every event must be a Map: an "error:" string in the list makes this cast throw
            // ClassCastException.
            Map<?, ?> map = (Map<?, ?>) event;
            if (name.equals(map.get("eventName")) || name.equals(map.get("evenName"))) {
                found.add(map);
            }
        }
        return found;
    }

    public static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            // Keys must be Strings at even positions; a duplicate key keeps its last value.
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static EventChannel.EventSink sink(List<Object> events) {
        return new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.add("error:" + errorCode);
            }

            // End of stream is ignored, and the list keeps what it already has.
            @Override
            public void endOfStream() {
            }
        };
    }
}
