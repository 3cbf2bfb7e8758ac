package metrics;

/** The span the client metrics cover: from the last metrics upload to now, in milliseconds. */
public final class UploadWindow {
    private final long startMs;
    private final long endMs;

    public UploadWindow(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public long getStartMs() {
        return startMs;
    }

    public long getEndMs() {
        return endMs;
    }
}
