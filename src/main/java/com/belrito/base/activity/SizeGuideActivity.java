package com.belrito.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belrito.base.view.ObservableWebView;

import java.util.ArrayList;

import activity.callbacks.SizeGuideWebViewClient;
import analytics.AppUtils;
import com.belrito.R;
import sizechart.SizeChart;

/**
 * A size chart's page (extra "sizeChart"; "productId": the product it is for) in a web view whose store
 * links open the app's screens (SizeGuideWebViewClient); a collection's list shows over it.
 */
public class SizeGuideActivity extends BelritoBaseActivity {
    /** The addresses the guide shows as web pages: the chart's, and store links the app has no screen for. */
    public final ArrayList<String> visitedUrls = new ArrayList<>();
    public ObservableWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_guide);
        SizeChart sizeChart = (SizeChart) getIntent().getSerializableExtra("sizeChart");
        ((TextView) findViewById(R.id.sizeGuideTitle)).setText(sizeChart.getTitle());
        webView = findViewById(R.id.sizeGuideWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SizeGuideWebViewClient(this, AppUtils.createLoadingDialog(this), webView));
        visitedUrls.add(sizeChart.getUrl());
        webView.loadUrl(sizeChart.getUrl());
    }

    public Context currentContext() {
        return this;
    }
}
