package app.core;

import android.content.Context;

import javax.inject.Provider;

public final class CacheFactory
implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<String> nameProvider;
    public final Provider<Integer> schemaVersionProvider;

    public CacheFactory(Provider<Context> contextProvider, Provider<String> nameProvider, Provider<Integer> schemaVersionProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.schemaVersionProvider = schemaVersionProvider;
    }

    /**
     * All three providers are read on every call, so each call builds a new SchemaManager. A null
     * schema version throws when it is unboxed.
     */
    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        String name = this.nameProvider.get();
        int schemaVersion = this.schemaVersionProvider.get().intValue();
        return new SchemaManager(context, name, schemaVersion);
    }
}
