/*
 * Shared zero-length array of child serializer continuations, reusable wherever there are none.
 */
package app.coroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class EmptyDescriptorArray {
    public static final Continuation<Unit>[] EMPTY_CHILD_SERIALIZERS = new Continuation[0];
}
