/*
 * Checks that SharedEmptyHandle.of returns the same instance for different arguments, even after
 * that instance was closed.
 */
package app.handle;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SharedEmptyHandleTest {
    @Test
    public void ofGivesTheOneSharedHandle() {
        SharedEmptyHandle handle = SharedEmptyHandle.of(true, null);
        handle.close();
        assertSame(handle, SharedEmptyHandle.of(false, new HandleRequest()));
    }
}
