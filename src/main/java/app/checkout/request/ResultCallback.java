package app.checkout.request;

/**
 * Receives the outcome of a request or a save: whether it succeeded, and what it produced. As a
 * CompletionListener it is told the outcome alone.
 */
public interface ResultCallback extends api.CompletionListener {
    void onResult(boolean success, Object... results);

    @Override
    default void onComplete(boolean success) {
        onResult(success);
    }

    /** Told the outcome alone, as {@link #onComplete}. */
    default void notifyResult(boolean success) {
        onResult(success);
    }
}
