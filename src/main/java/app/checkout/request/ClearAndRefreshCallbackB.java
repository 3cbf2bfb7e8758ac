package app.checkout.request;

public final class ClearAndRefreshCallbackB implements ResultCallback {
    public final ThreadUtil owner;
    public final String key;

    public ClearAndRefreshCallbackB(ThreadUtil threadUtil, String key) {
        this.owner = threadUtil;
        this.key = key;
    }

    @Override
    public final void onResult(boolean result, Object[] extra) {
        ThreadUtil thread = this.owner;
        String key = this.key;
        if (thread.pendingRequests.contains(key)) {
            thread.pendingRequests.remove(key);
        }
        thread.updateState();
        thread.checkCompleted();
    }
}
