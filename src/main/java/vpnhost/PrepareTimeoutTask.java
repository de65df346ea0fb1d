/*
 * A Runnable that, when run, hands the callback it was built with to
 * VpnPrepareActivity.notifyTimeout; scheduling it with a delay is left to the caller.
 */
package vpnhost;

import com.valtavo.lib.VpnCallback;

import io.plugin.vpn.VpnPrepareActivity;

/**
 * Fails the VPN permission request when its screen did not open in time.
 */
public final class PrepareTimeoutTask implements Runnable {
    private final VpnCallback callback;

    public PrepareTimeoutTask(VpnCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        VpnPrepareActivity.notifyTimeout(callback);
    }
}
