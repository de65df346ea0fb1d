/*
 * Launches MainActivity with different intents and checks what each one sends to the Dart side
 * through the app's engine. The launcher intent sends one call with null arguments, a deep link
 * sends the value of its query parameter, and a notification tap sends one map. Launches from
 * recents and taps with id -1 send nothing. The last test checks that the app tracks the resumed
 * activity and clears it only when the current activity is destroyed.
 */
package free.vpn.prvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class MainActivityTest {
    private static Intent launcher() {
        return Dart.app().getPackageManager().getLaunchIntentForPackage(Dart.app().getPackageName());
    }

    private static ActivityController<MainActivity> launch(Intent intent) {
        // setup takes the activity through create, start and resume, so anything sent on resume
        // has already been sent when it returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void launcherIntentSendsTheLaunchEvent() {
        MainActivity activity = launch(launcher()).get();
        assertEquals(Collections.singletonList(null), Dart.sent());
        // The activity uses the app's engine rather than one of its own.
        assertSame(Dart.app().getFlutterEngine(), activity.getFlutterEngine());
    }

    @Test
    public void deepLinkSendsItsQueryParameter() {
        // The parameter name comes from MainActivity.decode; only its value, promo, is expected on
        // the Dart side.
        Uri link = new Uri.Builder().scheme("https").authority("example.com")
                .appendQueryParameter(MainActivity.decode(new byte[] {}, 28), "promo").build();
        launch(new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Collections.singletonList("promo"), Dart.sent());
    }

    @Test
    public void notificationTapSendsTheTapEvent() {
        launch(new Intent().putExtra(App.notificationIdExtra, 7));
        assertEquals(1, Dart.sent().size());
        assertTrue(Dart.sent().get(0) instanceof Map);
    }

    @Test
    public void relaunchFromRecentsAndTapWithoutIdSendNothing() {
        // Both launches happen in one test, so the empty list shows that neither of them sent
        // anything.
        launch(launcher().addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        launch(new Intent().putExtra(App.notificationIdExtra, -1));
        assertEquals(Collections.emptyList(), Dart.sent());
    }

    @Test
    public void currentActivityIsTrackedOnResumeAndClearedWhenDestroyed() {
        ActivityController<MainActivity> first = launch(launcher());
        assertSame(first.get(), Dart.app().getCurrentActivity());
        ActivityController<MainActivity> second = launch(launcher());

        // Destroying the first activity, which is no longer current, must leave the second in
        // place; only destroying the current one clears it to null.
        first.pause().stop().destroy();
        assertSame(second.get(), Dart.app().getCurrentActivity());
        second.pause().stop().destroy();
        assertNull(Dart.app().getCurrentActivity());
    }
}
