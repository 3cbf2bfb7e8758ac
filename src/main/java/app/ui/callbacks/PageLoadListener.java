/*
 * Tracks page loading for a CommonPageFragment. Only the finished event does anything: it hides
 * the fragment's loading view and clears its loading flag. Start and error events are ignored, so
 * after an error the view stays as it was.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrito.base.fragment.CommonPageFragment;

import loading.PageLoadClient;

public class PageLoadListener implements PageLoadClient.LoadStateListener {
    public final CommonPageFragment fragment;

    public PageLoadListener(CommonPageFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onLoadStarted(PageLoadClient task) {
    }

    @Override
    public void onLoadError(PageLoadClient task) {
    }

    @Override
    public void onLoadFinished(PageLoadClient task) {
        CommonPageFragment fragment = this.fragment;
        fragment.loadingView.setVisibility(View.GONE);
        fragment.loading = false;
    }
}
