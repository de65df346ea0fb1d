/*
 * A one-time WorkManager job that only sleeps ten seconds and reports success. scheduleBoot first
 * cancels every pending job of the app, then enqueues it.
 */
package free.vpn.prvt;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public final class BootWorker extends Worker {
    public BootWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    static void scheduleBoot(Context context) {
        WorkManager manager = WorkManager.getInstance(context);
        manager.cancelAllWork();
        manager.enqueue(new OneTimeWorkRequest.Builder(BootWorker.class).build());
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            // An interruption ends the sleep early, and the job still returns success.
            Thread.sleep(10000);
        } catch (InterruptedException ignored) {
        }
        return ListenableWorker.Result.success();
    }
}
