/*
 * Adds a new CryptPlugin to the given engine's plugin registry, which then attaches the plugin to
 * that engine.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.crypt.CryptPlugin;

/**
 * The app's plugins, registered with each engine it makes.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new CryptPlugin());
    }
}
