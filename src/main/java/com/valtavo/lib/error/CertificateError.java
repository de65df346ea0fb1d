package com.valtavo.lib.error;

import com.valtavo.lib.VpnState;

/**
 * Certificate error
 */
public final class CertificateError extends VpnState.Error {
}
