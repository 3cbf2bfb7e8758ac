package app.core;

import inject.ValueProvider;
import time.Clock;

/**
 * Each get call builds a new EventStore; nothing is cached, so callers needing one store
 * must cache it themselves.
 */
public final class EventStoreFactory implements ValueProvider {
  public final ValueProvider<Clock> wallClock;
  public final ValueProvider<Clock> monotonicClock;
  public final ValueProvider<EventStoreConfig> config;
  public final ValueProvider<SchemaManager> schema;
  public final ValueProvider<String> databaseName;

  public EventStoreFactory(
      ValueProvider<Clock> wallClock,
      ValueProvider<Clock> monotonicClock,
      ValueProvider<EventStoreConfig> config,
      ValueProvider<SchemaManager> schema,
      ValueProvider<String> databaseName) {
    this.wallClock = wallClock;
    this.monotonicClock = monotonicClock;
    this.config = config;
    this.schema = schema;
    this.databaseName = databaseName;
  }

  @Override
  public Object get() {
    // The clock, config and schema providers are resolved on every call.
    return new EventStore(
        wallClock.get(), monotonicClock.get(), config.get(), schema.get(), this.databaseName);
  }
}
