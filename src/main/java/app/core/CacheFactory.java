package app.core;

import android.content.Context;

import inject.ValueProvider;

public final class CacheFactory
implements ValueProvider {
    public final ValueProvider<Context> contextProvider;
    public final ValueProvider<String> nameProvider;
    public final ValueProvider<Integer> schemaVersionProvider;

    public CacheFactory(ValueProvider<Context> contextProvider, ValueProvider<String> nameProvider, ValueProvider<Integer> schemaVersionProvider) {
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
