package tasks;

import android.view.View;

import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonLoginActivity;

/** A screen step run on the UI thread: type chooses the step, target is the screen. */
public final class ActivityTask implements Runnable {
    /** A basket request finished: the basket stops showing progress. */
    public static final int BASKET_DONE = 1;
    /** Login failed: the login screen stops showing progress. */
    public static final int LOGIN_FAILED = 2;

    public final Object target;
    public final int type;

    public ActivityTask(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case BASKET_DONE:
                ((CommonBasketActivity) target).loadingView.setVisibility(View.GONE);
                break;
            case LOGIN_FAILED:
                ((CommonLoginActivity) target).loadingView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
