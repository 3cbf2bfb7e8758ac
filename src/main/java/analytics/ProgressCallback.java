package analytics;

/** A load's progress: told once the load is done. */
public interface ProgressCallback extends CompletionCallback {
}
