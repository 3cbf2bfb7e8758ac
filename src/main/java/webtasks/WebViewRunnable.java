package webtasks;

import android.webkit.WebView;

import analytics.AppUtils;
import analytics.RealmQueries;
import io.realm.Realm;
import io.swagger.client.model.PdpRichTextResponseDto;

/**
 * Lambda holder that loads a reply into a web view. Case 2: the first result is the product's rich text as
 * HTML (PdpRichTextResponseDto), shown as a page of the store.
 */
public final class WebViewRunnable implements Runnable {
    public final WebView webView;
    public final Object[] results;
    public final int kind;

    public WebViewRunnable(WebView webView, Object[] results, int kind) {
        this.webView = webView;
        this.results = results;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
            default:
                webView.loadDataWithBaseURL("https://" + RealmQueries.shopSettings(Realm.getDefaultInstance()).getDomain(),
                        AppUtils.prepareHtml(((PdpRichTextResponseDto) results[0]).getHtml()), "text/html", "utf-8", null);
        }
    }
}
