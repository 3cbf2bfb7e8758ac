package app.core;

import inject.ValueProvider;
import time.Clock;

/**
 * Each get call builds a new SQLiteEventStore; nothing is cached, so callers needing one store
 * must cache it themselves.
 */
public final class SQLiteEventStoreFactory implements ValueProvider {
  public final ValueProvider<Clock> wallClock;
  public final ValueProvider<Clock> monotonicClock;
  public final ValueProvider<EventStoreConfig> encoder;
  public final ValueProvider<SchemaManager> schema;
  public final ValueProvider<String> databaseName;

  public SQLiteEventStoreFactory(
      ValueProvider<Clock> wallClock,
      ValueProvider<Clock> monotonicClock,
      ValueProvider<EventStoreConfig> encoder,
      ValueProvider<SchemaManager> schema,
      ValueProvider<String> databaseName) {
    this.wallClock = wallClock;
    this.monotonicClock = monotonicClock;
    this.encoder = encoder;
    this.schema = schema;
    this.databaseName = databaseName;
  }

  @Override
  public Object get() {
    // The clock, config and schema providers are resolved on every call.
    return new EventStore(
        wallClock.get(), monotonicClock.get(), encoder.get(), schema.get(), this.databaseName);
  }
}
