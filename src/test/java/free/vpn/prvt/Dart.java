/*
 * Static helpers that reach the application Robolectric created, the DartExecutor of its Flutter
 * engine, and WorkManager, so tests can read what the app sent to Dart and what state its work is
 * in. waitFor advances real time and the main looper's clock together, since a condition may
 * depend on work timed by either clock. work and workIs read WorkManager through the same
 * application.
 */
package free.vpn.prvt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** The tests' view of the app as Robolectric started it, and of its Dart side. */
final class Dart {
    private Dart() {
    }

    static App app() {
        // The cast fails if the manifest's application is not App.
        return (App) RuntimeEnvironment.getApplication();
    }

    static DartExecutor executor() {
        return app().getFlutterEngine().getDartExecutor();
    }

    /** The arguments of every call the app sent to the Dart side, oldest first. */
    static List<Object> sent() {
        List<Object> arguments = new ArrayList<>();
        for (DartExecutor.Message message : executor().getSentToDart()) {
            // Only the arguments are kept, so a call with no arguments shows up as a null entry;
            // this is why tests compare against singletonList(null).
            arguments.add(message.call.arguments);
        }
        return arguments;
    }

    /** Lets real time and the looper's clock pass until done, or until the time has passed. */
    static void waitFor(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Idles once before the loop, so tasks that are already due run and a condition that is
        // already met returns without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Each round moves real time and the looper's clock by about 20 ms each, so a 10000 ms
            // wait allows roughly 500 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The app's work of that worker class, as WorkManager keeps it. */
    static List<WorkInfo> work(Class<?> worker) throws Exception {
        // WorkManager tags every request with its worker class name, so this tag lookup finds all
        // work of that class; the future is waited on for at most 5 seconds.
        return WorkManager.getInstance(app()).getWorkInfosByTag(worker.getName()).get(5, TimeUnit.SECONDS);
    }

    static boolean workIs(Class<?> worker, WorkInfo.State state) {
        try {
            List<WorkInfo> infos = work(worker);
            // Only the last entry of the list is checked, and an empty list counts as not being in
            // the state.
            return !infos.isEmpty() && infos.get(infos.size() - 1).getState() == state;
        } catch (Exception e) {
            // Wrapped so the method fits in a BooleanSupplier, which can't throw checked
            // exceptions; a failed lookup fails the test.
            throw new AssertionError(e);
        }
    }
}
