package com.valtavo.lib.error;

import com.valtavo.lib.VpnState;

/**
 * No internet connection
 */
public final class NoNetworkError extends VpnState.Error {
}
