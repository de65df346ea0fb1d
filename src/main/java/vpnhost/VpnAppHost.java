/*
 * The single accessor through which code reaches the VpnManager that an Application holds.
 */
package vpnhost;

import com.valtavo.lib.VpnManager;

/**
 * The Application that holds the app's VPN manager.
 */
public interface VpnAppHost {
    VpnManager getVpnManager();
}
