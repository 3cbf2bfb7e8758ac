/*
 * Removes one key from a RequestCoordinator's pending requests regardless of the result, then asks
 * the coordinator to refresh.
 */
package app.checkout.request;

public final class ClearAndRefreshCallbackB implements ResultCallback {
    public final RequestCoordinator owner;
    public final String key;

    public ClearAndRefreshCallbackB(RequestCoordinator coordinator, String key) {
        this.owner = coordinator;
        this.key = key;
    }

    @Override
    public final void onResult(boolean result, Object[] extra) {
        RequestCoordinator coordinator = this.owner;
        String key = this.key;
        if (coordinator.pendingRequests.contains(key)) {
            coordinator.pendingRequests.remove(key);
        }
        // Removal comes first, so updateState and checkCompleted both run against the reduced
        // pending set.
        coordinator.updateState();
        coordinator.checkCompleted();
    }
}
