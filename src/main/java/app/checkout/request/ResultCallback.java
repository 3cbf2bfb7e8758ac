package app.checkout.request;

/** Receives the outcome of a request or a save: whether it succeeded, and what it produced. */
public interface ResultCallback {
    void onResult(boolean success, Object... results);
}
