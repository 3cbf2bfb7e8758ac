package com.belrito.base.activity;

import android.widget.TextView;

/** The search and filter screen; the screen itself comes with the start-up issue. */
public class CommonSearchFilterActivity extends BelritoBaseActivity {
    /** The text the shopper searched for. */
    public String searchText;
    /** The label with the number of items found. */
    public TextView itemCountTv;

    /** Shows the products of the search again once they have been fetched and stored. */
    public void refreshResults() {
    }
}
