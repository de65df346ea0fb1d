package free.vpn.prvt;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import s0.l_2;
import s0.t_2;

public final class BootWorker extends Worker {
    public BootWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    static void scheduleBoot(Context context) {
        t_2 manager = t_2.e(context);
        manager.a();
        manager.d(new l_2.a_2(BootWorker.class).b());
    }

    @Override
    public ListenableWorker.a_2 doWork() {
        try {
            Thread.sleep(10000);
        } catch (InterruptedException unused) {
        }
        return ListenableWorker.a_2.c();
    }
}
