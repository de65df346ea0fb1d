/*
 * Coroutine context wrapper that carries a Throwable alongside an existing context. Every
 * CoroutineContext operation forwards unchanged to the wrapped context, so the cause never affects
 * lookups or folding.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CoroutineContextDelegate implements CoroutineContext {
    /**
     * Public and readable by callers, but none of the forwarding methods below consult it.
     */
    public final Throwable cause;
    private final CoroutineContext delegate;

    public CoroutineContextDelegate(Throwable cause, CoroutineContext delegate) {
        this.cause = cause;
        this.delegate = delegate;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        return delegate.fold(initial, operation);
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        return delegate.get(key);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        // The delegate's result is returned unwrapped, so cause is not carried into the new
        // context; plus below behaves the same way.
        return delegate.minusKey(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return delegate.plus(context);
    }
}
