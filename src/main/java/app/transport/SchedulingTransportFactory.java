/*
 * Provider-backed factory for SchedulingTransport. It holds one provider per constructor
 * dependency, and on each get it pulls a value from every provider and builds a transport through
 * newInstance. create and newInstance are static entry points that build the factory or the
 * transport directly.
 */
package app.transport;

import java.util.concurrent.Executor;

import m1.b_2;

import r1.x_2;

import r4.a_2;

public final class SchedulingTransportFactory implements b_2<SchedulingTransport> {
    private final a_2<Executor> executorProvider;
    private final a_2<l1.e_2> backendRegistryProvider;
    private final a_2<x_2> schedulerProvider;
    private final a_2<s1.d_2> eventStoreProvider;
    private final a_2<t1.b_2> synchronizerProvider;

    public SchedulingTransportFactory(a_2<Executor> executorProvider, a_2<l1.e_2> backendRegistryProvider, a_2<x_2> schedulerProvider, a_2<s1.d_2> eventStoreProvider, a_2<t1.b_2> synchronizerProvider) {
        this.executorProvider = executorProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.schedulerProvider = schedulerProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.synchronizerProvider = synchronizerProvider;
    }

    public SchedulingTransport get() {
        // Providers are queried in constructor order on every call and nothing is cached, so each
        // get builds a new SchedulingTransport.
        return newInstance(this.executorProvider.get(), this.backendRegistryProvider.get(), this.schedulerProvider.get(), this.eventStoreProvider.get(), this.synchronizerProvider.get());
    }

    /**
     * Equivalent to the constructor; gives callers a static way to build the factory from its five
     * providers.
     */
    public static SchedulingTransportFactory create(a_2<Executor> executorProvider, a_2<l1.e_2> backendRegistryProvider, a_2<x_2> schedulerProvider, a_2<s1.d_2> eventStoreProvider, a_2<t1.b_2> synchronizerProvider) {
        return new SchedulingTransportFactory(executorProvider, backendRegistryProvider, schedulerProvider, eventStoreProvider, synchronizerProvider);
    }

    /**
     * Builds a transport from ready values with no providers involved, for example in tests or
     * manual wiring.
     */
    public static SchedulingTransport newInstance(Executor executor, l1.e_2 backendRegistry, x_2 scheduler, s1.d_2 eventStore, t1.b_2 synchronizer) {
        return new SchedulingTransport(executor, backendRegistry, scheduler, eventStore, synchronizer);
    }
}
