/*
 * A single mutable slot for a VpnCallback: setCallback replaces any earlier one, and getCallback
 * returns null until a callback is set.
 */
package com.valtavo.lib;

/**
 * Holds the callback of the VPN permission request under way.
 */
public final class VpnManager {
    private VpnCallback callback;

    public VpnCallback getCallback() {
        return callback;
    }

    public void setCallback(VpnCallback callback) {
        this.callback = callback;
    }
}
