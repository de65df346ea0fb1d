package com.valtavo.lib.error;

import com.valtavo.lib.VpnState;

/**
 * Unable to start connection, vpn is not initialized
 */
public final class NotInitializedError extends VpnState.Error {
}
