/*
 * Wires a plugin's method channel. The plugin becomes the channel's call handler, and incoming
 * calls are routed by method name through the shared handler map, with notImplemented for unknown
 * names. setUpChannel also registers one handler that reads stored payload bytes, clears the store
 * and returns them as a UTF-8 string. It returns null when nothing is stored or reading fails.
 */
package app.plugin;

import payload.PayloadStore;
import payload.PayloadStores;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.charset.StandardCharsets;

public final class ChannelHelper {
    public static void sendEvent(ChannelPlugin plugin, String method, Object data) {
        plugin.getChannel().invokeMethod(method, data);
    }

    public static void addHandler(ChannelPlugin plugin, String key, MethodChannel.MethodCallHandler handler) {
        // Replaces any handler already mapped to the key. The map is a static HashMap shared by
        // every ChannelPlugin.
        ChannelPlugin.HandlerRegistry.handlers.put(key, handler);
    }

    public static void dispatchMethodCall(ChannelPlugin plugin, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = ChannelPlugin.HandlerRegistry.handlers.get(call.method);
        if (handler != null) {
            handler.onMethodCall(call, result);
        } else {
            result.notImplemented();
        }
    }

    public static void setUpChannel(ChannelPlugin plugin) {
        MethodChannel channel = plugin.getChannel();
        channel.setMethodCallHandler(plugin);
        String methodName = xorDecode(new byte[]{}, 0x59);

        // Registration goes through the plugin's own registerMethodHandler, not addHandler, so
        // where the handler lands depends on the implementation.
        plugin.registerMethodHandler(methodName, (call, result) -> {
            try {
                PayloadStore store = PayloadStores.of(plugin.getApplication());
                byte[] data = store.read();
                if (data != null && data.length > 0) {
                    // Clearing before answering means each stored payload is delivered once; a
                    // second call gets null.
                    store.write(null);
                    String json = new String(data, StandardCharsets.UTF_8);
                    result.success(json);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for missing or empty data and after any exception, so the caller always
            // receives exactly one success reply here.
            result.success(null);
        });
    }

    /**
     * Same in-place XOR decode as the other helpers; with key 0x59 the given array is overwritten.
     */
    public static String xorDecode(byte[] data, int key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key;
        }
        return new String(data);
    }
}
