package app.coroutine;

import kotlinx.coroutines.internal.b0_2;

public final class CoroutineSentinels {
    public static final b0_2 NULL_SENTINEL = new b0_2("NULL");
    public static final b0_2 UNINITIALIZED_SENTINEL = new b0_2("UNINITIALIZED");
    public static final b0_2 DONE_SENTINEL = new b0_2("DONE");
}
