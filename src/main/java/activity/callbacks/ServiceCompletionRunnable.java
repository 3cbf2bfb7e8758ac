package activity.callbacks;

import analytics.BooleanCallback;
import servicestate.CompletionFlag;

/**
 * Case 0: one of the two services a screen waits for is done; its flag is set, and when the
 * other one is done too the callback is told (with this one's success).
 */
public final class ServiceCompletionRunnable implements Runnable {
    public final boolean success;
    public final CompletionFlag done;
    public final CompletionFlag otherDone;
    public final BooleanCallback onComplete;
    public final int kind;

    public ServiceCompletionRunnable(boolean success, CompletionFlag done, CompletionFlag otherDone, BooleanCallback onComplete, int kind) {
        this.success = success;
        this.done = done;
        this.otherDone = otherDone;
        this.onComplete = onComplete;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
            default:
                done.completed = true;
                if (otherDone.completed) {
                    onComplete.onResult(success);
                }
        }
    }
}
