/*
 * Wraps a RequestCoordinator so that resending its request can be passed wherever a Runnable is
 * taken.
 */
package callbacks;

import app.checkout.request.RequestCoordinator;

/** Sends the request again. */
public final class RetryAction implements Runnable {
    public final RequestCoordinator threadUtil;

    public RetryAction(RequestCoordinator threadUtil) {
        this.threadUtil = threadUtil;
    }

    @Override
    public void run() {
        threadUtil.sendRequest();
    }
}
