package com.valtavo.lib.error;

import com.valtavo.lib.VpnState;

/**
 * Server address is empty
 */
public final class EmptyAddressError extends VpnState.Error {
}
