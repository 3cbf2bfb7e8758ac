/*
 * Forwards a WebView's page events to the one listener given at construction. onPageStarted,
 * onReceivedError and onPageFinished each call the base WebViewClient method first, then the
 * matching listener method with this client.
 */
package loading;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web view's page loads: its listener is told when a page starts, fails, or finishes loading. */
public class PageLoadClient extends WebViewClient {
    public interface LoadStateListener {
        void onLoadStarted(PageLoadClient client);

        void onLoadError(PageLoadClient client);

        void onLoadFinished(PageLoadClient client);
    }

    /**
     * Final, so the listener stays fixed for the client's whole life.
     */
    public final LoadStateListener listener;

    public PageLoadClient(LoadStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        listener.onLoadStarted(this);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only errors of the main frame are reported; a failing image or script inside the page
        // does not reach the listener.
        if (request.isForMainFrame()) {
            listener.onLoadError(this);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onLoadFinished(this);
    }
}
