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

    static void cancel(Context context, String str) {
        WorkManager.getInstance(context).cancelAllWorkByTag(workNamePrefix + str);
    }

    private void fire(String str) {
        ((App) getApplicationContext()).notifyDelayedActionFired(str);
    }

    static String decode(byte[] bArr, int i) {
        for (int i2 = 0; i2 < bArr.length; i2++) {
            bArr[i2] = (byte) (bArr[i2] ^ i);
        }
        return new String(bArr);
    }

    static void schedule(Context context, String str, Long l) {
        WorkRequest request = ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(DelayActionWorker.class).addTag(workNamePrefix + str).setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.SECONDS).setInitialDelay(l.longValue(), TimeUnit.MILLISECONDS).setInputData(new Data.Builder().putString(inputKey, str).build())).build();
        WorkManager manager = WorkManager.getInstance(context);
        manager.cancelAllWorkByTag(workNamePrefix + str);
        manager.enqueue(request);
    }

    @Override
    public ListenableWorker.Result doWork() {
        String action = getInputData().getString(inputKey);
        new Handler(Looper.getMainLooper()).post(() -> fire(action));
        return ListenableWorker.Result.success();
    }
}
