package callbacks;

import app.checkout.request.ThreadUtil;

/** Sends the request again. */
public final class RetryAction implements Runnable {
    public final ThreadUtil threadUtil;

    public RetryAction(ThreadUtil threadUtil) {
        this.threadUtil = threadUtil;
    }

    @Override
    public void run() {
        threadUtil.sendRequest();
    }
}
