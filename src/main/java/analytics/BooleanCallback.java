package analytics;

/** Told once whether a load or an update succeeded. */
public interface BooleanCallback {
    void onResult(boolean success);
}
