/*
 * Stand-in for the engine's FlutterView, holding only the hook that the crypt plugin calls on the
 * certificate it reads; the stand-in does nothing with it.
 */
package io.flutter.embedding.android;

public class FlutterView {
    public static void getObjectA(Object object) {
    }
}
