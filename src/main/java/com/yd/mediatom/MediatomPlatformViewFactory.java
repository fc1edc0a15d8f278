/*
 * Builds a MediatomPlatformView each time Dart creates a view of the registered type, passing on
 * the messenger and providers captured once at registration. StandardMessageCodec decodes the
 * creation params into standard types such as Map, which initAD expects. The viewId is not passed
 * on, so every view uses the same channel.
 */
package com.yd.mediatom;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

class MediatomPlatformViewFactory extends PlatformViewFactory {

    private static final String CLASS_NAME = "MediatomPlatformViewFactory";

    private final BinaryMessenger binaryMessenger;

    private final LifecycleProvider lifecycleProvider;

    private final ActivityProvider activityProvider;

    public MediatomPlatformViewFactory(BinaryMessenger messenger, LifecycleProvider provider, ActivityProvider activityProvider) {
        super(StandardMessageCodec.INSTANCE);
        this.binaryMessenger = messenger;
        this.lifecycleProvider = provider;
        this.activityProvider = activityProvider;
    }


    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new MediatomPlatformView(context, binaryMessenger, lifecycleProvider, activityProvider, args);
    }
}
