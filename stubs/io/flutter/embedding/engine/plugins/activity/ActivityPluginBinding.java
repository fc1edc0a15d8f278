// Stand-in for the Flutter engine's ActivityPluginBinding (the host that loads this plugin).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityPluginBinding {
    Activity getActivity();

    /** The activity's lifecycle, unwrapped by FlutterLifecycleAdapter. */
    Object getLifecycle();

    interface OnSaveInstanceStateListener {
        void onSaveInstanceState(Bundle bundle);

        void onRestoreInstanceState(Bundle bundle);
    }
}
