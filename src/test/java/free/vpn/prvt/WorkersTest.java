/*
 * Runs the app's NotificationWorker and DelayActionWorker through WorkManager and checks their
 * effects. A scheduled notification is posted after its delay, opens MainActivity with its id and
 * tells the Dart side once, while a cancelled one is never posted. A delayed action scheduled
 * twice under one name fires once, with the earlier request ending cancelled, and a cancelled
 * action never fires. Each negative test waits for the cancelled state and then one more second,
 * so a worker that fired wrongly has time to show up before the assertions.
 */
package free.vpn.prvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.work.WorkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class WorkersTest {
    private static List<Notification> posted() {
        // Read through Robolectric's notification manager shadow, which keeps every posted
        // notification.
        return shadowOf(Dart.app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void scheduledNotificationIsPostedAfterItsDelayAndTheDartSideTold() throws Exception {
        // Id 7 with a 100 ms delay; the wait allows up to 10 seconds for the post.
        NotificationWorker.schedule(Dart.app(), 7, "Title", "Message", 100L);
        Dart.waitFor(10000, () -> !posted().isEmpty());

        Notification notification = posted().get(0);
        assertEquals(0x7f06007d, notification.getSmallIcon().getResId());
        // FLAG_AUTO_CANCEL makes a tap dismiss the notification.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The saved intent is what the PendingIntent would launch: MainActivity, carrying the
        // notification id extra.
        Intent content = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), content.getComponent().getClassName());
        assertTrue(content.hasExtra(App.notificationIdExtra));
        assertEquals(1, Dart.sent().size());
        assertTrue(Dart.sent().get(0) instanceof Map);
    }

    @Test
    public void cancelledNotificationIsNotPosted() throws Exception {
        NotificationWorker.schedule(Dart.app(), 8, "Title", "Message", 300L);
        NotificationWorker.cancel(Dart.app(), 8);
        Dart.waitFor(10000, () -> Dart.workIs(NotificationWorker.class, WorkInfo.State.CANCELLED));
        Dart.waitFor(1000, () -> !posted().isEmpty());

        assertTrue(Dart.workIs(NotificationWorker.class, WorkInfo.State.CANCELLED));
        assertEquals(Collections.emptyList(), posted());
    }

    @Test
    public void delayedActionReachesTheDartSideOnceWhenScheduledAgain() throws Exception {
        DelayActionWorker.schedule(Dart.app(), "refresh", 100L);
        // The test expects the second request under the same name to replace the first, hence
        // exactly one send and both a CANCELLED and a SUCCEEDED entry.
        DelayActionWorker.schedule(Dart.app(), "refresh", 100L);
        Dart.waitFor(10000, () -> !Dart.sent().isEmpty());
        // After the first send, up to one more second is given for a duplicate send, which must
        // not come.
        Dart.waitFor(1000, () -> Dart.sent().size() > 1);

        assertEquals(Arrays.asList("refresh"), Dart.sent());
        List<WorkInfo.State> states = new ArrayList<>();
        for (WorkInfo info : Dart.work(DelayActionWorker.class)) {
            states.add(info.getState());
        }
        assertTrue(states.containsAll(Arrays.asList(WorkInfo.State.CANCELLED, WorkInfo.State.SUCCEEDED)));
    }

    @Test
    public void cancelledDelayedActionDoesNotFire() throws Exception {
        DelayActionWorker.schedule(Dart.app(), "refresh", 300L);
        // Cancelling under the same name before the 300 ms delay passes must stop the send.
        DelayActionWorker.cancel(Dart.app(), "refresh");
        Dart.waitFor(10000, () -> Dart.workIs(DelayActionWorker.class, WorkInfo.State.CANCELLED));
        Dart.waitFor(1000, () -> !Dart.sent().isEmpty());

        assertEquals(Collections.emptyList(), Dart.sent());
    }
}
