/*
 * Fires a named action after a delay through WorkManager. When the job runs, the action is
 * reported to App on the main thread, and App sends it to Dart. Each request is tagged with a
 * prefix plus the action name, so scheduling the same action replaces its pending job, and cancel
 * removes it.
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

public final class DelayActionWorker extends Worker {
    private static final String workNamePrefix = decode(new byte[] {}, 127);
    private static final String inputKey = decode(new byte[] {}, 13);

    public DelayActionWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    static void cancel(Context context, String action) {
        WorkManager.getInstance(context).cancelAllWorkByTag(workNamePrefix + action);
    }

    private void fire(String action) {
        ((App) getApplicationContext()).notifyDelayedActionFired(action);
    }

    static String decode(byte[] data, int key) {
        for (int index = 0; index < data.length; index++) {
            data[index] = (byte) (data[index] ^ key);
        }
        return new String(data);
    }

    static void schedule(Context context, String action, Long delay) {
        // The delay is in milliseconds. The action is stored both in the tag and in the input
        // data, so doWork can read it back.
        WorkRequest request = new OneTimeWorkRequest.Builder(DelayActionWorker.class).addTag(workNamePrefix + action).setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.SECONDS).setInitialDelay(delay, TimeUnit.MILLISECONDS).setInputData(new Data.Builder().putString(inputKey, action).build()).build();
        WorkManager manager = WorkManager.getInstance(context);
        // Cancelling by the same tag before enqueueing means a new schedule replaces any earlier
        // one still pending for that action.
        manager.cancelAllWorkByTag(workNamePrefix + action);
        manager.enqueue(request);
    }

    @Override
    public ListenableWorker.Result doWork() {
        String action = getInputData().getString(inputKey);
        // doWork runs on a WorkManager background thread, so fire is posted to the main looper,
        // where App sends the channel event.
        new Handler(Looper.getMainLooper()).post(() -> fire(action));
        // Success is returned as soon as the post is queued, not after fire has run.
        return ListenableWorker.Result.success();
    }
}
