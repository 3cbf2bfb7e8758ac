/*
 * Shows a bottom sheet that quick-adds one stored product to the cart. The static show helper
 * passes the product id as an argument. onCreateView then looks the product up and lets
 * CommonVariant build the variant picker around the add button. A tap adds one of the picked
 * variant, posts a CartUpdatedEvent and fades in the progress overlay, and the overlay's animator
 * listener handles what follows.
 */
package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.belrito.BelritoApplication;
import com.belrito.base.CommonVariant;
import com.belrito.base.R;
import com.belrito.base.view.BelritoTextView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.greenrobot.eventbus.EventBus;

import analytics.AppUtils;
import analytics.RealmQueries;
import app.ui.callbacks.QuickAddAnimatorListener;
import event.CartUpdatedEvent;
import io.realm.Realm;
import model.Product;
import model.Variant;

/**
 * A list row's quick add: a sheet with the stored product ("productId"), its variant picker
 * (productState) and add to cart, which puts one of the chosen variant in the basket, shows the
 * progress overlay while its animation runs, then closes the sheet.
 */
public class QuickAddToCartBottomSheetFragment extends BottomSheetDialogFragment {
    public View rootView;
    public View addButton;
    public View progressOverlay;
    public CommonVariant productState;

    /** Opens the sheet for the stored product over the activity. */
    public static void show(FragmentActivity activity, String productId) {
        QuickAddToCartBottomSheetFragment sheet = new QuickAddToCartBottomSheetFragment();
        Bundle args = new Bundle();
        args.putString("productId", productId);
        sheet.setArguments(args);
        // The tag "quickAdd" names the sheet in the activity's fragment manager.
        sheet.show(activity.getSupportFragmentManager(), "quickAdd");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quick_add, container, false);
        // The product must already be in the store, since its title is read next without a null
        // check.
        Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), requireArguments().getString("productId"));
        ((BelritoTextView) rootView.findViewById(R.id.quickAddTitleTv)).setText(product.getTitle());
        productState = new CommonVariant(requireContext(), product);
        // Assigned before setupVariantLayout runs, so the button is already set during that call.
        productState.addToCartButton = rootView.findViewById(R.id.quickAddBtn);
        productState.setupVariantLayout(rootView.findViewById(R.id.quickAddVariantLy));
        addButton = productState.addToCartButton;
        progressOverlay = rootView.findViewById(R.id.quickAddProgress);
        // The customize button appears only when the Zakeke feature is on and the product carries
        // that tag. Its listener gets the numeric part of the product's graph id as a string.
        if (model.FeatureFlags.isZakekeActive() && product.getTagList().contains("zakeke-product-tag")) {
            View customize = rootView.findViewById(R.id.quickAddCustomizeBtn);
            customize.setVisibility(View.VISIBLE);
            customize.setOnClickListener(new app.ui.callbacks.CustomizeClickListener(this,
                    String.valueOf(AppUtils.getNumericId(new graph.GraphId(product.getId())))));
        }
        addButton.setOnClickListener(v -> {
            Variant variant = productState.selectedVariant;
            // With no picked variant, a single-variant product falls back to its first variant.
            // For example, a product with one variant and nothing picked adds that variant.
            if (variant == null && AppUtils.isSingleVariantProduct(product) && !product.getVariants().isEmpty()) {
                variant = product.getVariants().get(0);
            }
            // A multi-variant product with nothing picked only gets a toast, and nothing is added
            // to the cart.
            if (variant == null) {
                Toast.makeText(requireContext(), R.string.select_variant, Toast.LENGTH_SHORT).show();
                return;
            }
            // The quantity is always 1 per tap.
            BelritoApplication.instance.addToCart(variant.getId(), 1);
            EventBus.getDefault().post(new CartUpdatedEvent());
            progressOverlay.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before each run, so the overlay always fades in over 500 ms from
            // fully transparent, even after an earlier tap.
            progressOverlay.setAlpha(0f);
            progressOverlay.animate().alpha(1f).setDuration(500).setListener(new QuickAddAnimatorListener(this));
        });
        return rootView;
    }
}
