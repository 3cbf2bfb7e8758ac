package app.checkout.request;

/** A start-up request's outcome reached the main thread: the data manager goes on with its next step. */
public final class CompletionCheckTask implements Runnable {
    public final RequestCoordinator coordinator;
    public final boolean success;
    public final Object[] results;

    public CompletionCheckTask(RequestCoordinator coordinator, boolean success, Object[] results) {
        this.coordinator = coordinator;
        this.success = success;
        this.results = results;
    }

    @Override
    public void run() {
        coordinator.checkCompleted();
    }
}
