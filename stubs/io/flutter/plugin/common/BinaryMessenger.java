/*
 * Stand-in for Flutter's BinaryMessenger: the link between the Android side and the Dart side.
 * Calls pass as MethodCall objects, with no codec.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Android to Dart: a call on the named channel. */
    void send(String channel, MethodCall call);

    /** The handler that gets the Dart side's calls on the named channel; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
