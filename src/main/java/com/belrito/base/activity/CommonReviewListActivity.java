/*
 * Reads the product id from the intent and puts the review form in the sheet once. It then asks
 * the backend for the reviews through the application's shared API client, and the callback
 * rebuilds the list rows. The overlay and the sheet are shown together and hidden together.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonReviewFragment;

import java.util.List;

import activity.callbacks.ClickAction;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.ReviewsDto;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import network.ReviewCallback;
import com.belrito.R;

/**
 * The product's reviews (extra "productId") from the backend, newest first. "Write a review" fades the
 * overlay in and slides up the sheet with the review form (ClickAction 1); a tap on the overlay closes it.
 */
public class CommonReviewListActivity extends BelritoBaseActivity {
    public View overlayView;
    public View sheetView;
    /** Milliseconds. */
    public long animationDuration = 300;
    public LinearLayout listLayout;
    public String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list);
        productId = getIntent().getStringExtra("productId");
        overlayView = findViewById(R.id.reviewOverlayView);
        sheetView = findViewById(R.id.reviewSheetView);
        listLayout = findViewById(R.id.reviewListLy);
        findViewById(R.id.reviewWriteBtn).setOnClickListener(new ClickAction(this, 1));
        overlayView.setOnClickListener(v -> closeSheet());
        // The form is added only on first creation, because on recreation the fragment manager
        // restores it; replacing it again would reset what was typed.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString("productId", productId);
            CommonReviewFragment form = new CommonReviewFragment();
            form.setArguments(arguments);
            // commitNow attaches the form at once, before the reviews are requested.
            getSupportFragmentManager().beginTransaction().replace(R.id.reviewSheetView, form).commitNow();
        }
        // Runs on every creation, recreation included, since rows added in code are not restored
        // by the system.
        loadReviews();
    }

    /** Asks the backend for the product's reviews and lists them. */
    public void loadReviews() {
        BelritoApplication application = BelritoApplication.instance;
        // The key is set on the shared client before every call, so the request carries the
        // application's current apiKey.
        application.apiClient.setApiKey(application.apiKey);
        new IntegrationEndpointsApi(application.apiClient).getReviewsAsync(productId,
                new ReviewCallback(productId, null, reviews -> showReviews(reviews.getReviews())));
    }

    /** One row a review: its rating, title, text and author. */
    public void showReviews(List<ReviewsDto.ReviewDto> reviews) {
        // Clearing first means a later load replaces the rows instead of adding to them.
        listLayout.removeAllViews();
        for (ReviewsDto.ReviewDto review : reviews) {
            // attachToRoot is false, so the row takes listLayout's layout params but is added only
            // once, by addView below.
            View row = getLayoutInflater().inflate(R.layout.item_review, listLayout, false);
            ((MaterialRatingBar) row.findViewById(R.id.reviewItemRating)).setRating(review.getRating());
            ((TextView) row.findViewById(R.id.reviewItemTitle)).setText(review.getTitle());
            ((TextView) row.findViewById(R.id.reviewItemBody)).setText(review.getBody());
            ((TextView) row.findViewById(R.id.reviewItemAuthor)).setText(getString(R.string.reviews_by, review.getAuthor()));
            listLayout.addView(row);
        }
    }

    /**
     * Only hides the views; the form fragment stays in the sheet, keeping its input for the next
     * opening.
     */
    public void closeSheet() {
        overlayView.setVisibility(View.GONE);
        sheetView.setVisibility(View.GONE);
    }
}
