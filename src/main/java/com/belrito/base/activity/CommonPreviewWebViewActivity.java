package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import activity.callbacks.DelayedAction;
import com.belrito.R;

/** A web page (extra "url") previewed on a screen of its own, a spinner shown until it has loaded. */
public class CommonPreviewWebViewActivity extends BelritoBaseActivity {
    public View loadingView;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_web_view);
        loadingView = findViewById(R.id.previewLoadingView);
        webView = findViewById(R.id.previewWebView);
        webView.setWebViewClient(new PreviewClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** Hides the spinner once the page has loaded (DelayedAction 1). */
    public static class PreviewClient extends WebViewClient {
        public final CommonPreviewWebViewActivity activity;

        public PreviewClient(CommonPreviewWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            new DelayedAction(this, 1).run();
        }
    }
}
