/*
 * Registers the platform-view factory under "ad_view" when attached to the engine, and keeps the
 * Activity and its Lifecycle current for the views it creates. The providers handed to the factory
 * are anonymous classes that read this plugin's activity and lifecycle fields at call time, so
 * views created earlier see later changes. The attach callbacks set both fields and the detach
 * callbacks clear them to null. Config changes go through the same detach-then-reattach pair, so
 * views get a null Activity between the two calls.
 */
package com.yd.mediatom;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.FlutterLifecycleAdapter;

public class MediatomPlugin implements FlutterPlugin, ActivityAware {

    /**
     * Used both as the registered view type and as the log tag.
     */
    private static final String VIEW_TYPE = "ad_view";

    private FlutterPluginBinding pluginBinding;

    private Lifecycle lifecycle;
    private Activity activity;

    private LifecycleProvider lifecycleProvider;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        Log.i(VIEW_TYPE, "onAttachedToEngine==>");

        pluginBinding = flutterPluginBinding;
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory(VIEW_TYPE,
                new MediatomPlatformViewFactory(flutterPluginBinding.getBinaryMessenger(), new LifecycleProvider() {
                    @Override
                    public Lifecycle getLifecycle() {
                        return lifecycle;
                    }
                }, new ActivityProvider() {
                    @Override
                    public Activity getActivity() {
                        return activity;
                    }
                }));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        Log.i(VIEW_TYPE, "onDetachedFromEngine==>");
        // Only the binding is cleared; the registered factory and the activity fields are left as
        // they are.
        pluginBinding = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        Log.i(VIEW_TYPE, "onAttachedToActivity==>");
        activity = binding.getActivity();
        lifecycle = FlutterLifecycleAdapter.getActivityLifecycle(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        Log.i(VIEW_TYPE, "onDetachedFromActivity==>");
        activity = null;
        lifecycle = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        Log.i(VIEW_TYPE, "onReattachedToActivityForConfigChanges==>");
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        Log.i(VIEW_TYPE, "onDetachedFromActivityForConfigChanges==>");
        // Reuses the full detach, so the Activity reads null until
        // onReattachedToActivityForConfigChanges sets it again.
        onDetachedFromActivity();
    }

}
