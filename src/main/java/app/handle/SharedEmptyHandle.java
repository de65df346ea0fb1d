/*
 * Closeable handle with one shared instance. of returns it whatever the arguments, the constructor
 * keeps nothing, and close does nothing, so closing it repeatedly is harmless.
 */
package app.handle;

import java.io.Closeable;

public final class SharedEmptyHandle implements Closeable {
    private static final SharedEmptyHandle EMPTY = new SharedEmptyHandle(false, null);

    private SharedEmptyHandle(boolean onThread, HandleContext context) {
    }

    public static SharedEmptyHandle of(boolean onThread, HandleRequest shared) {
        return EMPTY;
    }

    @Override
    public final void close() {
    }
}
