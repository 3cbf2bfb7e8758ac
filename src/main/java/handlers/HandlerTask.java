package handlers;

import app.checkout.request.RequestCoordinator;

/** A request coordinator's step on the main thread; 3: the load under key is done, so it leaves the pending set and completion is checked. */
public final class HandlerTask implements Runnable {
    public final RequestCoordinator request;
    public final String key;
    public final int action;

    public HandlerTask(RequestCoordinator request, String key, int action) {
        this.request = request;
        this.key = key;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 3:
                request.pendingRequests.remove(key);
                request.updateState();
                request.checkCompleted();
                break;
        }
    }
}
