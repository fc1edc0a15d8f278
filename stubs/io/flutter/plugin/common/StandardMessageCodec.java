// Stand-in for the Flutter engine's StandardMessageCodec (the host that loads this plugin). Messages
// pass as Java objects, so it encodes nothing.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
