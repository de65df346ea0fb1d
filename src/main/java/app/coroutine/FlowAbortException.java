/*
 * Cancellation exception that records which flow collector aborted collection, so a flow can stop
 * once no more elements are needed.
 */
package app.coroutine;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {
    /**
     * Transient, so the collector reference is dropped if the exception is serialized.
     */
    public final transient kotlinx.coroutines.flow.FlowCollector<?> flow;

    public FlowAbortException(kotlinx.coroutines.flow.FlowCollector<?> flow) {
        super("Flow was aborted, no more elements needed");
        this.flow = flow;
    }

    // Empty stack trace for this exception
    @Override
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
