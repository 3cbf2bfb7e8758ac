package activity.callbacks;

import android.app.Activity;

/** Lambda holder run from a dialog's OK. Case 2: the customize screen's load failed; the screen closes. */
public final class FinishActivityRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public FinishActivityRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
            default:
                ((Activity) target).finish();
        }
    }
}
