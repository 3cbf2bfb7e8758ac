package inject;

/** Supplies an instance of T on each call (the event store's Dagger provider). */
public interface ValueProvider<T> {
    T get();
}
