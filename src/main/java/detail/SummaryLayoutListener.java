package detail;

import android.view.ViewTreeObserver;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

/** Keeps the bottom of the scrolling content clear of the add-to-cart bar: the scroll view is padded by the bar's height. */
public final class SummaryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Theme1ProductDetailActivity activity;

    public SummaryLayoutListener(Theme1ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int height = activity.addToCartRoot.getHeight();
        if (activity.scrollView.getPaddingBottom() != height) {
            activity.scrollView.setPadding(activity.scrollView.getPaddingLeft(), activity.scrollView.getPaddingTop(),
                    activity.scrollView.getPaddingRight(), height);
        }
    }
}
