/*
 * VpnService whose subclasses supply the Builder that Tun2SocksRunner configures into a tun
 * interface.
 */
package aldefen.com.app.plugin.net_wrapper;

import android.net.VpnService;

abstract class BuilderVpnService extends VpnService {
    abstract Builder createBuilder();
}
