package time;

/** A source of time in milliseconds: the event store takes a wall clock and a monotonic one. */
public interface Clock {
    long getTime();
}
