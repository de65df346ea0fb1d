/*
 * Singleton continuation that reports the empty coroutine context and ignores whatever it is
 * resumed with.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

final class EmptyContinuation implements Continuation<Object> {

    public static final EmptyContinuation INSTANCE;
    private static final CoroutineContext context;

    private EmptyContinuation() {
    }

    public CoroutineContext getContext() {
        return context;
    }

    /**
     * Discards the result, including a failure, so resuming this continuation has no effect and
     * cannot throw.
     */
    public void resumeWith(Object result) {
    }

    static {
        INSTANCE = new EmptyContinuation();
        context = EmptyCoroutineContext.INSTANCE;
    }
}
