package common;

/** Refreshes the view after a checkout fetch; nothing happens when the fetch failed. */
public final class ResultViewUpdate implements Runnable {
    public final ResultView view;
    public final boolean success;

    public ResultViewUpdate(ResultView view, boolean success) {
        this.view = view;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            view.refreshOnLogin();
        }
    }
}
