/*
 * Three shared Symbol constants for the null, uninitialized and done states, each created once
 * when the class loads.
 */
package app.coroutine;

import kotlinx.coroutines.internal.Symbol;

public final class CoroutineSentinels {
    public static final Symbol NULL_SENTINEL = new Symbol("NULL");
    public static final Symbol UNINITIALIZED_SENTINEL = new Symbol("UNINITIALIZED");
    public static final Symbol DONE_SENTINEL = new Symbol("DONE");
}
