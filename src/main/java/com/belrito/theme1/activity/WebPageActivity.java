package com.belrito.theme1.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.belrito.base.activity.BelritoBaseActivity;

/** Shows a web page (extra "google_form", its address) under its title (extra "title"). */
public class WebPageActivity extends BelritoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("google_form");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
