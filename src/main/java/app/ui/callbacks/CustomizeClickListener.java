/*
 * Opens CustomizeProductDetailActivity from the quick-add sheet, passing the product id and the
 * selected variant's numeric id. Without a product id or a chosen variant, it instead posts a
 * SelectVariantToastRunnable on the sheet's root view after a 200 ms delay.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.base.fragment.QuickAddToCartBottomSheetFragment;

import analytics.AppUtils;
import graph.GraphId;

public class CustomizeClickListener implements View.OnClickListener {
    public final QuickAddToCartBottomSheetFragment fragment;

    public final String productId;

    public CustomizeClickListener(QuickAddToCartBottomSheetFragment fragment, String productId) {
        this.fragment = fragment;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(productId) && fragment.productState.selectedVariant != null) {
            Intent intent = new Intent(fragment.getContext(), CustomizeProductDetailActivity.class);
            intent.putExtra("productId", productId);
            // The variant id is wrapped in a GraphId, reduced to its numeric form by
            // AppUtils.toNumericId and sent as a string extra.
            intent.putExtra("chooseVariant", String.valueOf(AppUtils.toNumericId(new GraphId(fragment.productState.selectedVariant.variantId()))));
            fragment.startActivity(intent);
        } else {
            fragment.rootView.postDelayed(new SelectVariantToastRunnable(this, 5), 200);
        }
    }
}
