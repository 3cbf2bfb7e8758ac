package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.base.fragment.search.SearchRecentAndPopularFragments;

import java.util.ArrayList;
import java.util.List;

import activity.callbacks.AdapterCallback;
import analytics.FilterCallback;
import filters.FilterParser;
import model.FeatureFlags;
import com.belrito.R;
import search.ProductSearch;
import shopify.ShopifyModels;

/**
 * The search and filter screen. For a search ("from" SEARCH): the search field with the recent and popular
 * searches below it, and the count of what the text finds; for a collection's list ("from" CATEGORY, "query"
 * the collection's id): its filters alone. Both offer the store's filters (when the "filter" feature is on). The
 * choice goes back as "from", "query" and "filters".
 */
public class CommonSearchFilterActivity extends BelritoBaseActivity implements FilterCallback {
    /** The text the shopper searched for. */
    public String searchText;
    /** The label with the number of items found. */
    public TextView itemCountTv;
    public EditText searchEt;
    public View showResultsBtn;
    public String from;
    public String query;
    /** The filters chosen. */
    public ArrayList<ShopifyModels.Filter> chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter);
        from = getIntent().getStringExtra("from") != null ? getIntent().getStringExtra("from") : "SEARCH";
        query = getIntent().getStringExtra("query");
        chosen = getIntent().getSerializableExtra("filters") != null
                ? (ArrayList<ShopifyModels.Filter>) getIntent().getSerializableExtra("filters") : new ArrayList<>();
        itemCountTv = findViewById(R.id.itemCountTv);
        showResultsBtn = findViewById(R.id.showResultsBtn);
        showResultsBtn.setOnClickListener(v -> showResults());
        searchEt = findViewById(R.id.searchEt);
        if (FeatureFlags.isFilterActive()) {
            LinearLayout filterLayout = findViewById(R.id.filterLayout);
            for (ShopifyModels.Filter filter : FilterParser.parseFilters(FeatureFlags.getConfig("filter"))) {
                CheckBox box = new CheckBox(this);
                box.setText(filter.value);
                box.setChecked(indexOf(chosen, filter) >= 0);
                box.setOnCheckedChangeListener((button, checked) -> {
                    if (checked) {
                        chosen.add(filter);
                    } else {
                        chosen.remove(indexOf(chosen, filter));
                    }
                    refreshResults();
                });
                filterLayout.addView(box);
            }
        }
        if (!from.equals("SEARCH")) {
            searchEt.setVisibility(View.GONE);
            showResultsBtn.setVisibility(View.VISIBLE);
            return;
        }
        searchEt.setText(query);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshResults();
            }
        });
        searchEt.setOnEditorActionListener((v, action, event) -> {
            showResults();
            return true;
        });
        if (savedInstanceState == null) {
            replaceFragment(R.id.searchContainer, this, new SearchRecentAndPopularFragments(), null, null);
        }
        if (query != null) {
            refreshResults();
        }
    }

    private static int indexOf(List<ShopifyModels.Filter> filters, ShopifyModels.Filter filter) {
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).field.equals(filter.field) && filters.get(i).value.equals(filter.value)) {
                return i;
            }
        }
        return -1;
    }

    /** Counts again what the search text finds with the chosen filters (a search only). */
    public void refreshResults() {
        if (from.equals("SEARCH")) {
            searchText = searchEt.getText().toString().trim();
            ProductSearch.search(this, searchText, chosen, null, null, new AdapterCallback(this, this));
        }
    }

    /** What the search found: the way to its results shows when it found something. */
    @Override
    public void onResults(List products, String query, Integer count, Boolean hasMore, List filters, int total) {
        showResultsBtn.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
    }

    /** Searches for the text (a recent or popular search's). */
    public void searchFor(String text) {
        searchEt.setText(text);
        showResults();
    }

    /** Hands the text (a search's) and the chosen filters back. */
    public void showResults() {
        if (from.equals("SEARCH")) {
            searchText = searchEt.getText().toString().trim();
            query = searchText;
            SearchRecentAndPopularFragments.remember(searchText);
        }
        setResult(RESULT_OK, new Intent().putExtra("from", from).putExtra("query", query).putExtra("filters", chosen));
        finish();
    }
}
