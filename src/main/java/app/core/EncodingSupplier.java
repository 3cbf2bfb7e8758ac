package app.core;

import inject.ValueProvider;

import java.util.Objects;

public final class EncodingSupplier implements ValueProvider {
  @Override
  public Object get() {
    EventStoreConfig encoder = EventStoreConfig.DEFAULT;
    // Fails here with NullPointerException instead of handing a null config to consumers.
    Objects.requireNonNull(encoder, "Cannot return null from a non-@Nullable @Provides method");
    return encoder;
  }

  public static final class InstanceHolder {
    public static final EncodingSupplier instance = new EncodingSupplier();
  }
}
