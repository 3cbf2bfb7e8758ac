package detail;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

/** Moves the product image pager to the position the gallery returned. */
public final class PagerPositionRunnable implements Runnable {
    private final Theme1ProductDetailActivity activity;
    private final int position;

    public PagerPositionRunnable(Theme1ProductDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.viewPager.setCurrentItem(position);
    }
}
