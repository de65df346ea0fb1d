/*
 * Two no-argument notifications, one for a permission request that ended in success and one for a
 * failure.
 */
package com.valtavo.lib;

/**
 * Told how the VPN permission request ended.
 */
public interface VpnCallback {
    void onPrepared();

    void onPrepareFailed();
}
