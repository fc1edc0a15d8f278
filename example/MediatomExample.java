package com.yd.mediatom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The start: plays a Flutter app that uses the plugin, under Robolectric with a plain Activity.
 * Each line of the file named by -Dcalls is `<method> <JSON arguments>`: `ad_view` creates a
 * platform view with those creation args, any other method is a call on the "mediatom" channel.
 * After each line it prints the call's result and the calls that the plugin sent back to Dart.
 */
@RunWith(RobolectricTestRunner.class)
public class MediatomExample {

    @Test
    public void run() throws Exception {
        Dart dart = new Dart(Robolectric.buildActivity(Activity.class).setup().get());
        int viewId = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) continue;
            String[] parts = line.trim().split("\\s+", 2);
            Map<String, Object> arguments = toMap(new JSONObject(parts.length > 1 ? parts[1] : "{}"));
            System.out.println("> " + line);
            if (parts[0].equals("ad_view")) {
                dart.engine.createPlatformView("ad_view", viewId, arguments);
                System.out.println("  = view " + viewId++ + " created");
            } else {
                System.out.println("  = " + dart.call(parts[0], arguments));
            }
            for (MethodCall call : dart.received) System.out.println("  <- " + call.method + " " + call.arguments);
            dart.received.clear();
        }
    }

    /** Arguments as the standard codec hands them over: nested objects become maps. */
    static Map<String, Object> toMap(JSONObject json) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    /**
     * The app's side: an engine with the plugin added and the activity attached. It sends calls on
     * the "mediatom" channel and keeps the calls that the plugin sends back.
     */
    static class Dart {
        final FlutterEngine engine;
        final List<MethodCall> received = new ArrayList<>();

        Dart(Activity activity) {
            engine = new FlutterEngine(activity.getApplicationContext());
            engine.addPlugin(new MediatomPlugin());
            engine.attachToActivity(activity);
            engine.setDartHandler("mediatom", received::add);
        }

        /** Sends the call, lets the main looper run (the ad SDK answers later) and tells the result. */
        String call(String method, Object arguments) {
            String[] outcome = {"no answer"};
            engine.invokeMethodFromDart("mediatom", method, arguments, new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    outcome[0] = "success: " + result;
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    outcome[0] = "error: " + errorCode;
                }

                @Override
                public void notImplemented() {
                    outcome[0] = "not implemented";
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
            return outcome[0];
        }
    }
}
