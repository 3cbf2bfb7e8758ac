package app.core;

import android.content.Context;

import inject.ValueProvider;

public final class CacheFactory
implements ValueProvider {
    public final ValueProvider<Context> contextProvider;
    public final ValueProvider<String> nameProvider;
    public final ValueProvider<Integer> sizeProvider;

    public CacheFactory(ValueProvider<Context> contextProvider, ValueProvider<String> nameProvider, ValueProvider<Integer> sizeProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.sizeProvider = sizeProvider;
    }

    /**
     * All three providers are read on every call, so each call builds a new DatabaseHelper. A null
     * size throws when it is unboxed.
     */
    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        String name = this.nameProvider.get();
        int size = this.sizeProvider.get().intValue();
        return new SchemaManager(context, name, size);
    }
}
