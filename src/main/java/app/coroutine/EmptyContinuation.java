package app.coroutine;

import v4.d_2;
import v4.g_2;
import v4.h_2;

final class EmptyContinuation implements d_2<Object> {

    public static final app.coroutine.EmptyContinuation INSTANCE;
    private static final g_2 context;

    private EmptyContinuation() {
    }

    public g_2 getContext() {
        return context;
    }

    public void resumeWith(Object result) {
    }

    static {
        INSTANCE = new app.coroutine.EmptyContinuation();
        context = h_2.p;
    }
}
