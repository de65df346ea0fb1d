/*
 * Starts MainActivity with the app's launcher intent, as the launcher would, and lets the main
 * looper run. It then prints the intent and every call the app sent to the Dart side. It asserts
 * nothing and fails only if the launch throws.
 */
package free.vpn.prvt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The start: Android (Robolectric) creates App from the manifest and launches MainActivity with
 * the launcher intent; each call the app sent to the Dart side is printed.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(AppTestRunner.class)
public class Launch {
    @Test
    public void start() {
        App app = Dart.app();
        // The launcher intent comes from the manifest's launcher entry, through the package
        // manager.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Idling runs the work the launch posted to the main looper, so calls sent from that work
        // show up in the printout too.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + app.getPackageName() + " with " + launcher);
        for (DartExecutor.Message message : Dart.executor().getSentToDart()) {
            System.out.println("Sent to Dart: " + message);
        }
    }
}
