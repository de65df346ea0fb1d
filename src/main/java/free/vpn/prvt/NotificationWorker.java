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

    static void cancel(Context context, Integer num) {
        WorkManager.getInstance(context).cancelAllWorkByTag(workNamePrefix + num);
    }

    private void show(Integer num, String str, String str2) {
        ((App) getApplicationContext()).showNotification(num, str, str2);
    }

    static String decode(byte[] bArr, int i) {
        for (int i2 = 0; i2 < bArr.length; i2++) {
            bArr[i2] = (byte) (bArr[i2] ^ i);
        }
        return new String(bArr);
    }

    static void schedule(Context context, Integer num, String str, String str2, Long l) {
        WorkRequest request = ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(NotificationWorker.class).addTag(workNamePrefix + num).setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.SECONDS).setInitialDelay(l.longValue(), TimeUnit.MILLISECONDS).setInputData(new Data.Builder().putInt(notificationIdKey, num).putString(titleKey, str).putString(messageKey, str2).build())).build();
        WorkManager.getInstance(context).enqueue(request);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Integer id = getInputData().getInt(notificationIdKey, 0);
        String title = getInputData().getString(titleKey);
        String message = getInputData().getString(messageKey);
        new Handler(Looper.getMainLooper()).post(() -> show(id, title, message));
        return ListenableWorker.Result.success();
    }
}
