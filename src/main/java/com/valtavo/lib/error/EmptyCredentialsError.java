package com.valtavo.lib.error;

import com.valtavo.lib.VpnState;

/**
 * Credentials are empty
 */
public final class EmptyCredentialsError extends VpnState.Error {
}
