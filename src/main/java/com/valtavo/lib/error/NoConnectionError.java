package com.valtavo.lib.error;

import com.valtavo.lib.VpnState;

/**
 * No connection with server
 */
public final class NoConnectionError extends VpnState.Error {
}
