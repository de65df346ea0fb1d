/*
 * On attach, builds a MethodCallHandlerImpl from the application context and starts it listening
 * on the engine's binary messenger. On detach, stops it and drops the reference, so a later attach
 * builds a fresh handler.
 */
package io.flutter.plugins.crypt;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * The crypt plugin: listens on its channel while it is attached to an engine.
 */
public final class CryptPlugin implements FlutterPlugin {
    private MethodCallHandlerImpl handler;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        handler = new MethodCallHandlerImpl(binding.getApplicationContext());
        handler.startListening(binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // The null check makes a detach without an earlier attach, or a second detach, do nothing.
        if (handler != null) {
            handler.stopListening();
            handler = null;
        }
    }
}
