package app.checkout.request;

import java.util.HashMap;
import java.util.Map;

import callbacks.RetryAction;

/**
 * The app's request coordinator, as far as the collection step uses it: the request's parameters,
 * its error handler, and sending it. The rest of it comes with the start-up issue.
 */
public abstract class ThreadUtil {
    /** The parameters the request is sent with. */
    public final Map<String, Object> params = new HashMap<>();
    /** Told when the request fails; null when nobody is. */
    public ErrorHandler errorHandler;

    /** Sends the request with the current parameters. */
    public abstract void sendRequest();

    /** Handles a failed request: the request, the error, a code and the way to retry. */
    public interface ErrorHandler {
        void handleError(ThreadUtil request, Exception error, int code, RetryAction retry);
    }
}
