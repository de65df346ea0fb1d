/*
 * Transport that hands each event to the executor. On that thread it looks up the backend named by
 * context.b(), lets the backend transform the event, then inside the synchronizer's g call stores
 * the transformed event and asks the scheduler to schedule the context with 1. The handler learns
 * the outcome: null on success, or the exception on failure.
 */
package app.transport;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import i1.h_2;

import k1.i_2;
import k1.p_2;
import k1.u_2;

import l1.m_2;

import app.transport.e_2;

import r1.x_2;

import t1.b_2;

public class SchedulingTransport implements e_2 {
    private final Executor executor;
    private final l1.e_2 backendRegistry;
    private final x_2 scheduler;
    private final s1.d_2 eventStore;
    private final b_2 synchronizer;

    /**
     * The logger is named after u_2, not this class, so warnings appear under that name.
     */
    private static final Logger LOGGER =
            Logger.getLogger(u_2.class.getName());

    public SchedulingTransport(Executor executor, l1.e_2 backendRegistry, x_2 scheduler, s1.d_2 eventStore, b_2 synchronizer) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.scheduler = scheduler;
        this.eventStore = eventStore;
        this.synchronizer = synchronizer;
    }

    @Override
    public void a(p_2 context, i_2 event, h_2 handler) {
        // Work runs on the executor, so a returns before anything is stored and results arrive
        // only through the handler.
        this.executor.execute(() -> {
            try {
                m_2 backend = this.backendRegistry.get(context.b());
                if (backend == null) {
                    // An unknown backend name is reported as an IllegalArgumentException, and
                    // nothing is stored or scheduled.
                    String msg = String.format("Transport backend '%s' is not registered", context.b());
                    LOGGER.warning(msg);
                    handler.a(new IllegalArgumentException(msg));
                } else {
                    i_2 modifiedEvent = backend.a(event);
                    this.synchronizer.g(() -> {
                        this.eventStore.j0(context, modifiedEvent);
                        this.scheduler.a(context, 1);
                        return null;
                    });
                    // Success is signalled only after the synchronizer call has returned without
                    // throwing.
                    handler.a(null);
                }
            } catch (Exception e) {
                LOGGER.warning("Error scheduling event " + e.getMessage());
                handler.a(e);
            }
        });
    }
}
