package com.belrito.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import activity.callbacks.DescriptionListRunnable;
import activity.callbacks.DetailTabDescriptionCallback;
import analytics.AppUtils;
import analytics.RealmQueries;
import io.realm.Realm;
import network.ShopifyRequests;
import com.belrito.R;

/**
 * One information tab of a product (extras "title", "description": its HTML, "index": its place among the
 * tabs). A page tab (extra "pageId") is asked from the store again first (DetailTabDescriptionCallback) and
 * shows as stored then, or as it came when the store can't be had.
 */
public class DetailTabDescriptionActivity extends BelritoBaseActivity {
    public TextView titleView;
    public WebView webView;
    public String pageId;
    public int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tab);
        titleView = findViewById(R.id.detailTabTitle);
        webView = findViewById(R.id.detailTabWebView);
        pageId = getIntent().getStringExtra("pageId");
        String title = getIntent().getStringExtra("title");
        String description = String.valueOf(getIntent().getStringExtra("description"));
        int index = getIntent().getIntExtra("index", 0);
        if (pageId != null) {
            ShopifyRequests.fetchPages(new ArrayList<>(Collections.singletonList(pageId)),
                    new DetailTabDescriptionCallback(this, title, description, index));
        } else {
            new DescriptionListRunnable(this, true, title, description, index).run();
        }
    }

    /**
     * Shows the description once its load has ended: the text as a page of the store (its links resolved
     * against the store's domain); unloaded, the text it came with.
     */
    public void showDescription(boolean success, String text) {
        webView.loadDataWithBaseURL("https://" + RealmQueries.shopSettings(Realm.getDefaultInstance()).getDomain(),
                AppUtils.prepareHtml(text), "text/html", "utf-8", null);
    }
}
