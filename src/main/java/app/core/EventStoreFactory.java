/*
 * Provider that assembles an EventStore from a wall clock, a monotonic clock, a config, a schema
 * manager and a package name.
 */
package app.core;

import javax.inject.Provider;
import com.google.android.datatransport.runtime.time.Clock;

/**
 * Each get call builds a new EventStore; nothing is cached, so callers needing one store
 * must cache it themselves.
 */
public final class EventStoreFactory implements Provider {
  public final Provider<Clock> wallClock;
  public final Provider<Clock> monotonicClock;
  public final Provider<EventStoreConfig> config;
  public final Provider<SchemaManager> schema;
  public final Provider<String> packageName;

  public EventStoreFactory(
      Provider<Clock> wallClock,
      Provider<Clock> monotonicClock,
      Provider<EventStoreConfig> config,
      Provider<SchemaManager> schema,
      Provider<String> packageName) {
    this.wallClock = wallClock;
    this.monotonicClock = monotonicClock;
    this.config = config;
    this.schema = schema;
    this.packageName = packageName;
  }

  @Override
  public Object get() {
    // The first four providers are resolved here, but the package-name provider itself is passed
    // on, so EventStore decides when that value is read.
    return new EventStore(
        wallClock.get(), monotonicClock.get(), config.get(), schema.get(), this.packageName);
  }
}
