package app.checkout.request;

import java.util.HashMap;
import java.util.Map;

import callbacks.RetryAction;
import graphql.CallResult;

/**
 * The app's request coordinator, as far as the collection and product steps use it: the request's
 * parameters, its error handler, and sending it. The rest of it comes with the start-up issue.
 */
public abstract class ThreadUtil {
    /** The parameters the request is sent with. */
    public final Map<String, Object> params = new HashMap<>();
    /** Told when the request fails; null when nobody is. */
    public ErrorHandler errorHandler;

    /** Sends the request with the current parameters. */
    public abstract void sendRequest();

    /**
     * True when the call got a reply that carries data, even if the reply also has GraphQL errors
     * (a partial result is still used).
     */
    public static boolean hasUsableData(CallResult result) {
        return result instanceof CallResult.Success && ((CallResult.Success) result).response.data != null;
    }

    /** Handles a failed request: the request, the error, a code and the way to retry. */
    public interface ErrorHandler {
        void handleError(ThreadUtil request, Exception error, int code, RetryAction retry);
    }
}
