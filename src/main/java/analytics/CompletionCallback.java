package analytics;

/** Told when a piece of work is done, and whether it succeeded. */
public interface CompletionCallback {
    void onComplete(boolean success);
}
