package app.ui.callbacks;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.base.fragment.CommonFooterDetailFragment;

import webviews.WebViewTask;

/**
 * A custom WebViewClient for the footer detail fragment.
 * It posts UI updates to the fragment's activity when a page starts and finishes loading.
 */
public class FooterWebViewClient extends WebViewClient {

    public final CommonFooterDetailFragment fragment;

    public FooterWebViewClient(CommonFooterDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // A detached fragment has no activity, so the UI update is skipped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ScreenStepRunnable(this, 6));
        }
        // Super is called after posting in both callbacks, so the default handling runs whatever
        // the fragment state.
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new WebViewTask(this, 4));
        }
        super.onPageStarted(view, url, favicon);
    }
}
