/*
 * Pins down the VpnState predicates. Connected counts as connected, Connecting and Prepare both
 * count as connecting, and None does not. Disconnected counts as no connection but not as an
 * error.
 */
package com.valtavo.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtavo.lib.error.NoNetworkError;

import org.junit.Test;

public class VpnStateTest {
    @Test
    public void predicatesTellTheStatesApart() {
        assertTrue(VpnState.isConnected(new VpnState.Connected("de-1")));
        assertFalse(VpnState.isConnected(new VpnState.Connecting("de-1")));
        assertTrue(VpnState.isConnecting(new VpnState.Connecting("de-1")));
        assertTrue(VpnState.isConnecting(new VpnState.Prepare()));
        assertFalse(VpnState.isConnecting(new VpnState.None()));
        assertTrue(VpnState.isNoConnection(new VpnState.Disconnected()));
        assertFalse(VpnState.isError(new VpnState.Disconnected()));
    }

    @Test
    public void errorStatesAreErrorsAndNoConnection() {
        // NoNetworkError is both an error and a no-connection state, yet it is not disconnected,
        // so isNoConnection covers more states than isDisconnected.
        assertTrue(VpnState.isError(new NoNetworkError()));
        assertTrue(VpnState.isNoConnection(new NoNetworkError()));
        assertFalse(VpnState.isDisconnected(new NoNetworkError()));
        assertFalse(VpnState.isNoConnection(new VpnState.Connected("de-1")));
    }
}
