package request;

import app.checkout.request.ResultCallback;

/**
 * Told when the stored items of a load were cleared because the backend sent none: the load's key
 * leaves the pending set, then the manager checks whether all loads are done.
 */
public final class ClearCallback implements ResultCallback {
    public final DataManager owner;
    public final String key;

    public ClearCallback(DataManager owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        owner.pendingRequests.remove(key);
        owner.updateState();
        owner.checkCompleted();
    }
}
