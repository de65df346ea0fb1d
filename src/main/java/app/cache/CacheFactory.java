/*
 * Builds a new Cache on every get call from a Context, a File and a Config, each read from its own
 * injected provider at that moment rather than when the factory is constructed.
 */
package app.cache;

import android.content.Context;

import core.Config;
import core.ContextProvider;
import di.Provider;

import java.io.File;

public final class CacheFactory implements Provider {
    public CacheFactory(
        Provider<Context> contextProvider,
        Provider<File> fileProvider,
        Provider<Config> configProvider) {
        this.contextProvider = contextProvider;
        this.fileProvider = fileProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // The context provider is cast to ContextProvider before get is called, so passing any
        // other Provider implementation fails here with a ClassCastException.
        Context context = ((ContextProvider) this.contextProvider).get();
        return new Cache(context, this.fileProvider.get(), this.configProvider.get());
    }

    private final Provider<Context> contextProvider;
    private final Provider<Config> configProvider;
    private final Provider<File> fileProvider;
}
