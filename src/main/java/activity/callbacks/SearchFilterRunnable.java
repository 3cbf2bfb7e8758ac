package activity.callbacks;

import com.belrito.base.activity.CommonSearchFilterActivity;

/** Search screen UI steps; 1: the products were fetched and stored, so the screen shows them. */
public final class SearchFilterRunnable implements Runnable {
    public final Object target;
    public final int action;

    public SearchFilterRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 1:
                ((CommonSearchFilterActivity) this.target).refreshResults();
                break;
        }
    }
}
