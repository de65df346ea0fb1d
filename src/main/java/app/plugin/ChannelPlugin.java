/*
 * Flutter plugin contract that adds handler registration and access to the method channel. The
 * nested registry holds one static name-to-handler map shared by every implementation.
 */
package app.plugin;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public interface ChannelPlugin extends ActivityTracker, MethodChannel.MethodCallHandler {
    void registerMethodHandler(String key, MethodChannel.MethodCallHandler handler);
    MethodChannel getChannel();

    class HandlerRegistry {
        static final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    }
}
