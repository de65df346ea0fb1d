/*
 * Abstract contract that lists child serializer continuations for a value and tests whether
 * another value is accepted.
 */
package app.coroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class ChildSerializerProvider<F> {
    public abstract Continuation<Unit>[] getChildSerializers(F self);
    public abstract boolean accepts(F other);
}
