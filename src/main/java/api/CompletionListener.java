package api;

/** Told once whether the work completed. */
public interface CompletionListener {
    void onComplete(boolean success);
}
