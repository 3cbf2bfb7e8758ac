/*
 * Marks one pending request of a RequestCoordinator as finished, whatever its outcome, and then
 * asks the coordinator to refresh.
 */
package app.checkout.request;

public final class ClearAndRefreshCallback implements ResultCallback {
    public final RequestCoordinator owner;
    public final String key;

    public ClearAndRefreshCallback(RequestCoordinator coordinator, String key) {
        this.owner = coordinator;
        this.key = key;
    }

    @Override
    public final void onResult(boolean success, Object[] results) {
        RequestCoordinator coordinator = this.owner;
        String key = this.key;
        if (coordinator.pendingRequests.contains(key)) {
            coordinator.pendingRequests.remove(key);
        }
        // The key is removed before both calls, so updateState and checkCompleted see the reduced
        // pending set.
        coordinator.updateState();
        coordinator.checkCompleted();
    }
}
