package metrics;

/** Counts of events the store dropped, by log source and reason. */
public final class LogEventDropped {
    private LogEventDropped() {
    }

    /** Why events were dropped; the number is what the log_event_dropped table stores. */
    public enum Reason {
        MESSAGE_TOO_OLD(1),
        MAX_RETRIES_REACHED(4);

        private final int number;

        Reason(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }
}
