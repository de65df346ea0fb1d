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

public final class DelayActionWorker extends Worker {
    private static final String workNamePrefix = decode(new byte[] {}, 127);
    private static final String inputKey = decode(new byte[] {}, 13);

    public DelayActionWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    static void cancel(Context context, String str) {
        t_2.e(context).b(workNamePrefix + str);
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
        u_2 request = ((l_2.a_2) new l_2.a_2(DelayActionWorker.class).a(workNamePrefix + str).e(s0.a_2.LINEAR, 1, TimeUnit.SECONDS).g(l.longValue(), TimeUnit.MILLISECONDS).h(new androidx.work.b_2.a_2().f(inputKey, str).a())).b();
        t_2 manager = t_2.e(context);
        manager.b(workNamePrefix + str);
        manager.d(request);
    }

    @Override
    public ListenableWorker.a_2 doWork() {
        String action = getInputData().j(inputKey);
        new Handler(Looper.getMainLooper()).post(() -> fire(action));
        return ListenableWorker.a_2.c();
    }
}
