/*
 * Models the VPN connection as a small class hierarchy in which each state is a subclass of
 * VpnState. The static predicates classify a state by instanceof, so callers never compare classes
 * themselves. Error is the only nested state class left open to subclassing, so specific failure
 * kinds can extend it and still count as errors and as no connection.
 */
package com.valtavo.lib;

public class VpnState {

    /**
     * Tells whether the state came from a user action. It starts false and only code in this
     * package can change it, through setByUser.
     */
    private boolean byUser = false;

    public final boolean byUser() {
        return byUser;
    }

    final void setByUser(final boolean byUser) {
        this.byUser = byUser;
    }

    /**
     * Connection established
     */
    public static final class Connected extends VpnState {

        private final long connectedAt;

        private final String server;

        public String getServer() {
            return server;
        }

        public Connected(final String server) {
            this.server = server;
            connectedAt = System.currentTimeMillis();
        }
    }

    /**
     * Trying to establish a connection
     */
    public static final class Connecting extends VpnState {
        private final String server;

        public Connecting(String server) {
            this.server = server;
        }
    }

    /**
     * Waiting for prepare result
     */
    public static final class Prepare extends VpnState {
    }

    /**
     * Disconnected
     */
    public static final class Disconnected extends VpnState {
    }

    public static class Error extends VpnState {
    }

    public static final class None extends VpnState {
    }

    /**
     * A null state gives false here and in every other predicate, since instanceof is false for
     * null.
     */
    public static boolean isConnected(final VpnState state) {
        return state instanceof VpnState.Connected;
    }

    /**
     * Prepare counts as connecting, so waiting for the permission result looks like a connection
     * attempt to callers.
     */
    public static boolean isConnecting(final VpnState state) {
        return state instanceof VpnState.Connecting
                || state instanceof VpnState.Prepare;
    }

    public static boolean isDisconnected(final VpnState state) {
        return state instanceof VpnState.Disconnected;
    }

    public static boolean isError(final VpnState state) {
        return state instanceof VpnState.Error;
    }

    /**
     * Any Error subclass also counts, e.g. a NoNetworkError. A None state is neither connected,
     * connecting nor no-connection.
     */
    public static boolean isNoConnection(VpnState state) {
        return isDisconnected(state) || isError(state);
    }
}
