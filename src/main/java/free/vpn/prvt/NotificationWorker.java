package free.vpn.prvt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import s0.l_2;
import s0.t_2;
import s0.u_2;

public final class NotificationWorker extends Worker {
    private static final String workNamePrefix = decode(new byte[] {}, 97);
    private static final String notificationIdKey = decode(new byte[] {}, 100);
    private static final String titleKey = decode(new byte[] {}, 80);
    private static final String messageKey = decode(new byte[] {}, 71);

    public NotificationWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    static void cancel(Context context, Integer num) {
        t_2.e(context).b(workNamePrefix + num);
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
        u_2 request = ((l_2.a_2) new l_2.a_2(NotificationWorker.class).a(workNamePrefix + num).e(s0.a_2.LINEAR, 1, TimeUnit.SECONDS).g(l.longValue(), TimeUnit.MILLISECONDS).h(new androidx.work.b_2.a_2().e(notificationIdKey, num).f(titleKey, str).f(messageKey, str2).a())).b();
        t_2.e(context).d(request);
    }

    @Override
    public ListenableWorker.a_2 doWork() {
        Integer id = getInputData().h(notificationIdKey, 0);
        String title = getInputData().j(titleKey);
        String message = getInputData().j(messageKey);
        new Handler(Looper.getMainLooper()).post(() -> show(id, title, message));
        return ListenableWorker.a_2.c();
    }
}
