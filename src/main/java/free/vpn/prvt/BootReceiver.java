/*
 * On every broadcast delivered to it, calls App.startOnBoot when the application context is the
 * App. Otherwise it does nothing.
 */
package free.vpn.prvt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getApplicationContext() instanceof App) {
            ((App) context.getApplicationContext()).startOnBoot();
        }
    }
}
