// Stand-in for the Flutter engine's PlatformViewRegistry (the host that loads this plugin).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
