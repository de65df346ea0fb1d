/*
 * Logs an exception at error level under the VpnWrapper tag, with its stack trace.
 */
package aldefen.com.app.plugin.net_wrapper;

import android.util.Log;

/**
 * Logs the errors of the VPN wrapper.
 */
class ErrorLogger {
    void logError(Exception e) {
        Log.e("VpnWrapper", e.toString(), e);
    }
}
