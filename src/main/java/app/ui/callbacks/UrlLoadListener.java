/*
 * Updates a CommonUrlFragment when its page load finishes, hiding the progress bar and clearing
 * isLoading; start and cancel events are ignored.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrito.base.fragment.CommonUrlFragment;

import loader.PageLoadClient;

public class UrlLoadListener implements PageLoadClient.LoadStateListener {
    public final CommonUrlFragment fragment;

    public UrlLoadListener(CommonUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(PageLoadClient loader) {

    }

    @Override
    public void onFinished(PageLoadClient loader) {
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.isLoading = false;
    }

    /**
     * A cancelled load leaves the progress bar and isLoading as they were.
     */
    @Override
    public void onCancel(PageLoadClient loader) {

    }
}
