/*
 * Provider of r1.f_2. get fetches the u1.a_2 dependency and builds the value with q1.f_2.a, passed
 * through m1.d_2.c with a message that null is not allowed.
 */
package app.transport;

import m1.b_2;

import r4.a_2;

public final class TransportModule implements b_2<r1.f_2> {
    private final a_2<u1.a_2> dependencyProvider;

    public TransportModule(a_2<u1.a_2> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public r1.f_2 get() {
        return provideEventStore(this.dependencyProvider.get());
    }

    public static TransportModule create(a_2<u1.a_2> dependencyProvider) {
        return new TransportModule(dependencyProvider);
    }

    public static r1.f_2 provideEventStore(u1.a_2 dependency) {
        return m1.d_2.c(q1.f_2.a(dependency), "Cannot return null from a non-@Nullable @Provides method");
    }
}
