/*
 * Loads the product from the default Realm and lets CommonVariant build the variant picker in
 * chooseVariantLy. The layout's button becomes CommonVariant's add-to-cart button, and the add
 * happens in this screen's click handler. When the add succeeds, the overlay fades in under a
 * VariantAnimatorListener that is given this activity, and the added flag sets the result a back
 * press returns.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.belrito.BelritoApplication;
import com.belrito.base.CommonVariant;
import com.belrito.base.R;
import com.belrito.base.view.BelritoTextView;

import org.greenrobot.eventbus.EventBus;

import activity.callbacks.VariantAnimatorListener;
import analytics.RealmQueries;
import event.CartUpdatedEvent;
import io.realm.Realm;
import model.Product;

/**
 * Chooses the variant to add of the product ("productId") that add to cart was tapped for without one:
 * the action button puts "quantity" of the chosen variant in the basket, shows the overlay while its
 * animation runs, then closes with RESULT_OK.
 */
public class ChooseVariantActivity extends BelritoBaseActivity {
    public View overlayLayout;
    public View actionButton;
    /**
     * Once set, back returns RESULT_OK even if the screen is left before the fade ends.
     */
    private boolean added;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_variant);
        Product product = RealmQueries.findProduct(Realm.getDefaultInstance(), getIntent().getStringExtra("productId"));
        ((BelritoTextView) findViewById(R.id.chooseVariantTitleTv)).setText(product.getTitle());
        CommonVariant variants = new CommonVariant(this, product);
        variants.addToCartButton = findViewById(R.id.chooseVariantBtn);
        variants.setupVariantLayout(findViewById(R.id.chooseVariantLy));
        actionButton = variants.addToCartButton;
        overlayLayout = findViewById(R.id.chooseVariantOverlay);
        // Because this is set after setupVariantLayout, it replaces any click listener that setup
        // put on the button.
        actionButton.setOnClickListener(v -> {
            if (variants.selectedVariant == null) {
                Toast.makeText(this, R.string.select_variant, Toast.LENGTH_SHORT).show();
                return;
            }
            // With no "quantity" extra the quantity is 1, and CartUpdatedEvent goes to any
            // subscriber.
            BelritoApplication.instance.addToCart(variants.selectedVariant.getId(), getIntent().getIntExtra("quantity", 1));
            EventBus.getDefault().post(new CartUpdatedEvent());
            added = true;
            overlayLayout.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 so that a repeated tap fades in again from transparent.
            overlayLayout.setAlpha(0f);
            overlayLayout.animate().alpha(1f).setDuration(500).setListener(new VariantAnimatorListener(this));
        });
    }

    @Override
    public void onBackPressed() {
        // For example, back before any add gives RESULT_CANCELED, and back after one add gives
        // RESULT_OK.
        setResult(added ? RESULT_OK : RESULT_CANCELED);
        super.onBackPressed();
    }
}
