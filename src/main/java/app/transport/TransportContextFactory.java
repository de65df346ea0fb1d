/*
 * Factory that produces the x_2 value. get pulls the context, event store, clock and config from
 * their providers and passes them to provideScheduler. That method builds the value with q1.h_2.a
 * and passes it through m1.d_2.c along with a message about null returns.
 */
package app.transport;

import android.content.Context;

import m1.b_2;

import r1.x_2;

import r4.a_2;

public final class TransportContextFactory implements b_2<x_2> {
    private final a_2<Context> contextProvider;
    private final a_2<s1.d_2> eventStoreProvider;
    private final a_2<r1.f_2> clockProvider;
    private final a_2<u1.a_2> configProvider;

    public TransportContextFactory(a_2<Context> contextProvider, a_2<s1.d_2> eventStoreProvider, a_2<r1.f_2> clockProvider, a_2<u1.a_2> configProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
    }

    public x_2 get() {
        // provideScheduler runs on every get with freshly fetched provider values; this class
        // keeps no result.
        return provideScheduler(this.contextProvider.get(), this.eventStoreProvider.get(), this.clockProvider.get(), this.configProvider.get());
    }

    public static TransportContextFactory create(a_2<Context> contextProvider, a_2<s1.d_2> eventStoreProvider, a_2<r1.f_2> clockProvider, a_2<u1.a_2> configProvider) {
        return new TransportContextFactory(contextProvider, eventStoreProvider, clockProvider, configProvider);
    }

    public static x_2 provideScheduler(Context context, s1.d_2 eventStore, r1.f_2 clock, u1.a_2 config) {
        // The message given to m1.d_2.c says this provider must not return null.
        return m1.d_2.c(q1.h_2.a(context, eventStore, clock, config), "Cannot return null from a non-@Nullable @Provides method");
    }
}
