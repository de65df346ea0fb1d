package app.coroutine;

import c5.p_2;
import v4.g_2;

public final class CoroutineContextDelegate implements g_2 {
    public final Throwable cause;
    private final g_2 delegate;

    public CoroutineContextDelegate(Throwable cause, g_2 delegate) {
        this.cause = cause;
        this.delegate = delegate;
    }

    @Override
    public <R> R Z(R initial, p_2<? super R, ? super b_2, ? extends R> operation) {
        return delegate.Z(initial, operation);
    }

    @Override
    public <E extends b_2> E a(c_2<E> key) {
        return delegate.a(key);
    }

    @Override
    public g_2 f0(c_2<?> key) {
        return delegate.f0(key);
    }

    @Override
    public g_2 w0(g_2 context) {
        return delegate.w0(context);
    }
}
