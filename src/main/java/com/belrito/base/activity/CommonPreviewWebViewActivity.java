package com.belrito.base.activity;

import android.view.View;
import android.webkit.WebViewClient;

/** The web preview screen; the screen itself comes with the content issue. */
public class CommonPreviewWebViewActivity extends BelritoBaseActivity {
    /** Shown while the page loads. */
    public View loadingView;

    /** The preview's page client; outer is the screen. */
    public static class PreviewClient extends WebViewClient {
        public final CommonPreviewWebViewActivity outer;

        public PreviewClient(CommonPreviewWebViewActivity outer) {
            this.outer = outer;
        }
    }
}
