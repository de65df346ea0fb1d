/*
 * Delays a notification through WorkManager. schedule stores the id, title and message as input
 * data on a one-time request tagged with a prefix plus the id. doWork then hands them to
 * App.showNotification on the main thread. cancel removes pending requests with that id's tag.
 * Unlike DelayActionWorker, schedule does not cancel first, so scheduling the same id twice leaves
 * both requests pending, and each one shows the notification.
 */
package free.vpn.prvt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

public final class NotificationWorker extends Worker {
    private static final String workNamePrefix = decode(new byte[] {}, 97);
    private static final String notificationIdKey = decode(new byte[] {}, 100);
    private static final String titleKey = decode(new byte[] {}, 80);
    private static final String messageKey = decode(new byte[] {}, 71);

    public NotificationWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    static void cancel(Context context, Integer id) {
        WorkManager.getInstance(context).cancelAllWorkByTag(workNamePrefix + id);
    }

    private void show(Integer id, String title, String message) {
        ((App) getApplicationContext()).showNotification(id, title, message);
    }

    static String decode(byte[] data, int key) {
        for (int index = 0; index < data.length; index++) {
            data[index] = (byte) (data[index] ^ key);
        }
        return new String(data);
    }

    static void schedule(Context context, Integer id, String title, String message, Long delay) {
        // The delay is in milliseconds, and putInt unboxes the id.
        WorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorker.class).addTag(workNamePrefix + id).setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.SECONDS).setInitialDelay(delay, TimeUnit.MILLISECONDS).setInputData(new Data.Builder().putInt(notificationIdKey, id).putString(titleKey, title).putString(messageKey, message).build()).build();
        WorkManager.getInstance(context).enqueue(request);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // If the id key is absent, the default 0 is used.
        Integer id = getInputData().getInt(notificationIdKey, 0);
        String title = getInputData().getString(titleKey);
        String message = getInputData().getString(messageKey);
        // The call is posted to the main looper because showNotification also sends a channel
        // event to Dart. Success is returned before the notification is shown.
        new Handler(Looper.getMainLooper()).post(() -> show(id, title, message));
        return ListenableWorker.Result.success();
    }
}
