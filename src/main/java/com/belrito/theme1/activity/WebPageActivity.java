package com.belrito.theme1.activity;

import android.os.Bundle;

import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;

/** Shows a web page (extra "google_form", its address) in the app under its title (extra "title"). */
public class WebPageActivity extends BelritoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonShowcaseUrlActivity.showPage(this, getIntent().getStringExtra("google_form"), getIntent().getStringExtra("title"),
                false, savedInstanceState);
    }
}
