package webviews;

import android.view.View;

import app.ui.callbacks.FooterWebViewClient;

/** A web page screen's step on the UI thread: type 4, a footer page started loading, shows its spinner. */
public final class WebViewTask implements Runnable {
    public final Object target;
    public final int type;

    public WebViewTask(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        ((FooterWebViewClient) target).fragment.loadingView.setVisibility(View.VISIBLE);
    }
}
