/*
 * Reports each scroll position change of a web view to at most one callback, after the view's own
 * handling; setting a callback replaces the previous one, and null stops the reports.
 */
package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A web view that tells a callback each change of its scroll position. */
public class ObservableWebView extends WebView {
    public interface OnScrollChangedCallback {
        void onScrollChanged(int left, int top, int oldLeft, int oldTop);
    }

    private OnScrollChangedCallback onScrollChangedCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // left and top are the new scroll offsets in pixels, and oldLeft and oldTop are the
        // previous ones.
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrollChanged(left, top, oldLeft, oldTop);
        }
    }
}
