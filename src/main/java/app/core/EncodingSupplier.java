/*
 * Provider that hands out the shared EventStoreConfig.DEFAULT and fails with a
 * NullPointerException if it is null; InstanceHolder keeps one instance, created on first access.
 */
package app.core;

import javax.inject.Provider;

import java.util.Objects;

public final class EncodingSupplier implements Provider {
  @Override
  public Object get() {
    EventStoreConfig config = EventStoreConfig.DEFAULT;
    Objects.requireNonNull(config, "Cannot return null from a non-@Nullable @Provides method");
    return config;
  }

  public static final class InstanceHolder {
    public static final EncodingSupplier instance = new EncodingSupplier();
  }
}
