package app.ui.callbacks;

import com.belrito.base.fragment.CommonFooterDetailFragment;
import com.belrito.base.view.ObservableWebView;

/**
 * A scroll listener for the footer WebView that manages the position of a container view.
 * When the user scrolls up above the minimum offset, the container is scrolled back to that offset.
 */
public final class FooterScrollListener implements ObservableWebView.OnScrollChangedCallback {

    public final CommonFooterDetailFragment fragment;

    public FooterScrollListener(CommonFooterDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // Only upward scrolls that pass above minScrollY are corrected. Downward scrolls, and
        // positions at or below minScrollY, are left alone.
        if (top < oldTop && top < fragment.minScrollY) {
            fragment.contentScrollView.scrollTo(0, fragment.minScrollY);
        }
    }
}
