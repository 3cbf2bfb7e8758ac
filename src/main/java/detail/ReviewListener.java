package detail;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.base.activity.CommonReviewListActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Fills the rating row with a product's average rating and review count; it shows once there is a review,
 * and a tap on it opens the product's reviews.
 */
public final class ReviewListener {
    private final Theme1ProductDetailActivity activity;
    private final LinearLayout ratingLayout;
    private final TextView countText;
    private final MaterialRatingBar ratingBar;

    public ReviewListener(Theme1ProductDetailActivity activity, LinearLayout ratingLayout, TextView countText,
            MaterialRatingBar ratingBar) {
        this.activity = activity;
        this.ratingLayout = ratingLayout;
        this.countText = countText;
        this.ratingBar = ratingBar;
    }

    public void onReviews(Double averageRating, Integer count) {
        if (count == null || count == 0) {
            return;
        }
        countText.setText("(" + count + ")");
        ratingBar.setRating(averageRating == null ? 0f : averageRating.floatValue());
        ratingLayout.setVisibility(View.VISIBLE);
        ratingLayout.setOnClickListener(v -> activity.startActivity(new Intent(activity, CommonReviewListActivity.class)
                .putExtra("productId", activity.productId)));
    }
}
