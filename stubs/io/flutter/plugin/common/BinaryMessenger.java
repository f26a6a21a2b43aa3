// Stand-in for the Flutter engine's BinaryMessenger (the host framework is not served): it carries
// plain objects between this side's channels and the Dart side, with no byte codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);
}
