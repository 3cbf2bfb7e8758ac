package handlers;

import app.checkout.request.RequestCoordinator;

/** A request coordinator's step on the main thread; 3: the load under key is done, so it leaves the pending set and completion is checked. */
public final class HandlerTask implements Runnable {
    public final RequestCoordinator coordinator;
    public final String key;
    public final int action;

    public HandlerTask(RequestCoordinator coordinator, String key, int action) {
        this.coordinator = coordinator;
        this.key = key;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 3:
                coordinator.pendingRequests.remove(key);
                coordinator.updateState();
                coordinator.checkCompleted();
                break;
        }
    }
}
