package app.checkout.request;

public final class ClearAndRefreshCallback implements ResultCallback {
    public final ThreadUtil owner;
    public final String key;

    public ClearAndRefreshCallback(ThreadUtil threadUtil, String key) {
        this.owner = threadUtil;
        this.key = key;
    }

    /**
     * The result is ignored. The key leaves the pending set on success or failure, then state is
     * refreshed and completion is checked.
     */
    @Override
    public final void onResult(boolean success, Object[] results) {
        ThreadUtil util = this.owner;
        String key = this.key;
        if (util.pendingRequests.contains(key)) {
            util.pendingRequests.remove(key);
        }
        util.updateState();
        util.checkCompleted();
    }
}
