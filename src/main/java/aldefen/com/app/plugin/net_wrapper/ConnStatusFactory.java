/*
 * Builds new AndroidConnStatus objects preset to "connecting" or "disconnected"; DirectVpnApi
 * calls it for its status getters and passes itself in.
 */
package aldefen.com.app.plugin.net_wrapper;

import libnvpn.AndroidConnStatus;

public final class ConnStatusFactory {
    /**
     * Each call returns a new object, so a caller that changes it affects no other status.
     */
    public static AndroidConnStatus createConnectingStatus(VpnWrapperApi vpnWrapperApi) {
        AndroidConnStatus status = new AndroidConnStatus();
        status.setStatus("connecting");
        return status;
    }

    public static AndroidConnStatus createDisconnectedStatus(VpnWrapperApi vpnWrapperApi) {
        AndroidConnStatus status = new AndroidConnStatus();
        status.setStatus("disconnected");
        return status;
    }
}
