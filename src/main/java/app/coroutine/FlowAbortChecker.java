/*
 * Rethrows an abort exception unless it belongs to the given flow collector, compared by
 * reference.
 */
package app.coroutine;

public final class FlowAbortChecker {
    public static final void checkFlowAbort(FlowAbortException exception, kotlinx.coroutines.flow.FlowCollector<?> flow) {
        if (exception.flow != flow) throw exception;
    }
}
