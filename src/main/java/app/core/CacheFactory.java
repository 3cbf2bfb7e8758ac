package app.core;

import android.content.Context;

import inject.InstanceProvider;

public final class CacheFactory
implements InstanceProvider {
    public final InstanceProvider<Context> contextProvider;
    public final InstanceProvider<String> nameProvider;
    public final InstanceProvider<Integer> sizeProvider;

    public CacheFactory(InstanceProvider<Context> contextProvider, InstanceProvider<String> nameProvider, InstanceProvider<Integer> sizeProvider) {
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
        return new DatabaseHelper(context, name, size);
    }
}
