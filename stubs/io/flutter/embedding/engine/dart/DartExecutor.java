/*
 * Stand-in for Flutter's DartExecutor, which runs the Dart side; here it plays that side: it keeps
 * what the app sent to Dart, and callFromDart calls a channel's handler as Dart would.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<Message> sent = new ArrayList<>();
    private boolean executingDart;

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        // Only raises the flag and runs no Dart code, unlike Flutter's executor, which starts the
        // entrypoint.
        executingDart = true;
    }

    public boolean isExecutingDart() {
        return executingDart;
    }

    @Override
    public void send(String channel, MethodCall call) {
        sent.add(new Message(channel, call));
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Every call the app sent to the Dart side, oldest first. */
    public List<Message> getSentToDart() {
        return sent;
    }

    /** A Dart-side call on the channel; a channel with no handler answers not implemented. */
    public Reply callFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    public static class DartEntrypoint {
        public static DartEntrypoint createDefault() {
            // Carries no bundle path or function name, while Flutter's default names the app
            // bundle and main.
            return new DartEntrypoint();
        }
    }

    public static final class Message {
        public final String channel;
        public final MethodCall call;

        Message(String channel, MethodCall call) {
            this.channel = channel;
            this.call = call;
        }

        @Override
        public String toString() {
            return "channel '" + channel + "' method '" + call.method + "' arguments " + call.arguments;
        }
    }

    /** What the Dart side gets back from a call. */
    public static final class Reply implements MethodChannel.Result {
        public boolean answered;
        public boolean notImplemented;
        public Object result;
        public boolean isError;

        @Override
        public void success(Object result) {
            answered = true;
            this.result = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answered = true;
            isError = true;
        }

        @Override
        public void notImplemented() {
            answered = true;
            notImplemented = true;
        }
    }
}
