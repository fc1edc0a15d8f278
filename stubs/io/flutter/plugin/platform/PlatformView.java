// Stand-in for the Flutter engine's PlatformView (the host that loads this plugin).
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
