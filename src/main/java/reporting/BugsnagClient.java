package reporting;

import com.bugsnag.android.Bugsnag;

/** The app's one way to Bugsnag: sends handled errors with the details a callback adds. */
public final class BugsnagClient {
    private static final BugsnagClient INSTANCE = new BugsnagClient();

    private BugsnagClient() {
    }

    public static BugsnagClient instance() {
        return INSTANCE;
    }

    /** Sends the error as a handled event, after the callback has filled it in. */
    public void report(Throwable error, BugsnagEventCallback callback) {
        Bugsnag.notify(error, callback::onEvent);
    }
}
