/*
 * Provider returning SchemaManager.SCHEMA_VERSION, with InstanceHolder keeping one shared instance
 * created on first use.
 */
package app.core;

import javax.inject.Provider;

public final class SchemaVersionSupplier implements Provider {
  @Override
  public Object get() {
    return SchemaManager.SCHEMA_VERSION;
  }

  public static final class InstanceHolder {
    public static final SchemaVersionSupplier instance = new SchemaVersionSupplier();
  }
}
