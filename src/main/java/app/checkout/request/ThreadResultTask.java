package app.checkout.request;

/** A start-up request's outcome reached the main thread: the data manager goes on with its next step. */
public final class ThreadResultTask implements Runnable {
    public final ThreadUtil util;
    public final boolean success;
    public final Object[] results;

    public ThreadResultTask(ThreadUtil util, boolean success, Object[] results) {
        this.util = util;
        this.success = success;
        this.results = results;
    }

    @Override
    public void run() {
        util.checkCompleted();
    }
}
