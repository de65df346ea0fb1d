package free.vpn.prvt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** The tests' view of the app as Robolectric started it, and of its Dart side. */
final class Dart {
    private Dart() {
    }

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    static DartExecutor executor() {
        return app().getFlutterEngine().getDartExecutor();
    }

    /** The arguments of every call the app sent to the Dart side, oldest first. */
    static List<Object> sent() {
        List<Object> arguments = new ArrayList<>();
        for (DartExecutor.Message message : executor().getSentToDart()) {
            arguments.add(message.call.arguments);
        }
        return arguments;
    }

    /** Lets real time and the looper's clock pass until done, or until the time has passed. */
    static void waitFor(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
