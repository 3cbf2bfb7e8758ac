package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;

import res.Layouts;
import res.ViewIds;

/** The product's reviews: an overlay and a sheet that ClickAction 1 fades and slides in over animationDuration. */
public class CommonReviewListActivity extends BelritoBaseActivity {
    public View overlayView;
    public View sheetView;
    /** Milliseconds. */
    public long animationDuration = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_review_list);
        overlayView = findViewById(ViewIds.reviewOverlayView);
        sheetView = findViewById(ViewIds.reviewSheetView);
    }
}
