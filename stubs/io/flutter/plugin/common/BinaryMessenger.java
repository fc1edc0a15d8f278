// Stand-in for the Flutter engine's BinaryMessenger (the host that loads this plugin). Messages pass
// as Java objects, with no byte encoding.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a call to the Dart side of the channel. */
    void send(String channel, MethodCall call);

    /** Sets the handler of the calls that Dart sends on the channel, replacing the older one. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
