/*
 * Runs one of two actions, chosen by mode. Mode 0 scrolls a review fragment's scroll view to the
 * bottom. Any other mode executes a PendingAction with null arguments. The target must match the
 * mode, because each branch casts it to its own type.
 */
package app.ui.callbacks;

import android.widget.ScrollView;

import com.belrito.base.fragment.CommonReviewFragment;

import actions.PendingAction;

public final class ReviewScrollTask implements Runnable {
    public final int mode;
    public final Object target;

    public ReviewScrollTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                CommonReviewFragment fragment = (CommonReviewFragment) target;
                fragment.scrollView
                        .fullScroll(ScrollView.FOCUS_DOWN);
                break;
            default:
                PendingAction action = (PendingAction) target;
                action.execute(null, null);
                break;
        }
    }
}
