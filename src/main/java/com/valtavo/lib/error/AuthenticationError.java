/*
 * Authentication failure state; isError and isNoConnection both report it.
 */
package com.valtavo.lib.error;

import com.valtavo.lib.VpnState;

public final class AuthenticationError extends VpnState.Error {
}
