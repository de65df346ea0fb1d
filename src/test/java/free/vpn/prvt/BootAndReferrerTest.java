/*
 * Drives the app's broadcast receivers through the sandbox. A boot broadcast must start the Dart
 * entrypoint, send one call with null arguments to the Dart side, cancel delayed work already
 * queued and run BootWorker to success. Install-referrer broadcasts must store and send only the
 * first referrer. With no Play Store present, the startup referrer fetch must leave both the
 * preferences and the Dart side untouched.
 */
package free.vpn.prvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;

import app.plugin.AdvertisingIdStore;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class BootAndReferrerTest {
    @Test
    public void bootRunsBootWorkerAndTheDartEntrypointAndCancelsPendingWork() throws Exception {
        // Queued a minute out, so it is still pending when the boot broadcast arrives.
        DelayActionWorker.schedule(Dart.app(), "pending", 60000L);
        Dart.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so nothing is received until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Dart.executor().isExecutingDart());
        assertEquals(Collections.singletonList(null), Dart.sent());
        assertEquals(WorkInfo.State.CANCELLED, Dart.work(DelayActionWorker.class).get(0).getState());
        // BootWorker runs through WorkManager, so the test waits in real time, up to 15 seconds,
        // for it to succeed; waitFor itself never fails, hence the assertion after it.
        Dart.waitFor(15000, () -> Dart.workIs(BootWorker.class, WorkInfo.State.SUCCEEDED));
        assertTrue(Dart.workIs(BootWorker.class, WorkInfo.State.SUCCEEDED));
    }

    @Test
    public void firstReferrerIsStoredAndSentLaterOnesIgnored() {
        String key = ReferrerReceiver.decode(new byte[] {}, 24);
        // setPackage makes the broadcast explicit to the app's package, so the app's receiver gets
        // it.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(Dart.app().getPackageName());
        // Each broadcast gets its own copy of the base intent, so the two extras don't overwrite
        // each other.
        Dart.app().sendBroadcast(new Intent(referrer).putExtra(key, "utm_source=first"));
        Dart.app().sendBroadcast(new Intent(referrer).putExtra(key, "utm_source=second"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("utm_source=first", Dart.app().getPreferences().getString(AdvertisingIdStore.REFERRER_KEY, null));
        assertEquals(Arrays.asList("utm_source=first"), Dart.sent());
    }

    @Test
    public void withoutPlayStoreTheReferrerFetchStoresNothing() {
        // Idling runs whatever the app posted to the main looper at start before the preferences
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Dart.app().getPreferences().contains(AdvertisingIdStore.REFERRER_KEY));
        assertEquals(Collections.emptyList(), Dart.sent());
    }
}
