package analytics;

/** Told once a list of items has been fetched and stored, and whether that succeeded. */
public interface ListCallback {
    void onComplete(boolean success);
}
