package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;

import java.util.HashMap;
import java.util.Map;

import activity.callbacks.ActivityStarter;
import activity.callbacks.BasketResultCallback;
import activity.callbacks.CartAdapter;
import app.checkout.request.CheckoutService;
import app.core.LoadedCallbacks;
import com.belrito.R;
import shopify.ShopifyModels;

/**
 * The basket: the lines of the Storefront checkout made from the basket's quantities (remade each
 * time a quantity changes), a discount code, a gift card, and the way on to the checkout.
 */
public class CommonBasketActivity extends BelritoBaseActivity implements app.checkout.request.ResultCallback {
    /** Whether the basket screen is showing. */
    public static boolean isActive;

    /** Shown while a basket request runs. */
    public View loadingView;

    /** The checkout attributes the basket has set, by key, with the value the checkout took. */
    public final Map<String, String> checkoutAttributes = new HashMap<>();

    public RecyclerView lineList;
    public CartAdapter cartAdapter;
    public TextView emptyView;
    public TextView totalView;
    public EditText discountInput;
    public EditText giftCardInput;
    public View checkoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
        loadingView = findViewById(R.id.basketLoading);
        emptyView = findViewById(R.id.basketEmptyTv);
        totalView = findViewById(R.id.basketTotalTv);
        discountInput = findViewById(R.id.discountCodeEt);
        giftCardInput = findViewById(R.id.giftCardEt);
        checkoutButton = findViewById(R.id.basketCheckoutBtn);
        lineList = findViewById(R.id.basketRecycler);
        lineList.setLayoutManager(new LinearLayoutManager(this));
        cartAdapter = new CartAdapter(this, 1);
        lineList.setAdapter(cartAdapter);
        findViewById(R.id.discountApplyBtn).setOnClickListener(v -> applyDiscountCode());
        findViewById(R.id.giftCardApplyBtn).setOnClickListener(v -> applyGiftCard());
        checkoutButton.setOnClickListener(v -> startActivityForResult(
                new Intent(this, CommonChooseAdressActivity.class).putExtra("from", "basket"), 1));
        loadLines();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    /** The address chooser gave the shipping address: the checkout goes on to its shipping step. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            startActivity(new Intent(this, CommonCheckoutActivity.class).putExtra("step", "shipping"));
        }
    }

    /** Makes the basket's checkout from its quantities; an empty basket has none. */
    public void loadLines() {
        if (!BelritoApplication.instance.cartItems().values().stream().anyMatch(quantity -> quantity > 0)) {
            BelritoApplication.instance.checkout = null;
            showCheckout();
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // A signed-in customer's checkout is theirs: associated with them once made (CheckoutCallback 1, as after login).
        model.Customer customer = analytics.RealmQueries.getCustomer(io.realm.Realm.getDefaultInstance());
        CheckoutService.updateLineItems(customer == null || TextUtils.isEmpty(customer.getAccessToken()) ? this
                : new callbacks.CheckoutCallback(customer.getAccessToken(), this::onResult, 1));
    }

    /** The checkout made from the basket (or why it failed) goes to the screen (ResultCallback 0). */
    @Override
    public void onResult(boolean success, Object... results) {
        new activity.callbacks.ResultCallback(this, results, 0).onResult(success);
    }

    /** Sets the quantity of a variant's line and makes the checkout again; 0 removes the line. */
    public void changeQuantity(String variantId, int quantity) {
        if (quantity > 0) {
            BelritoApplication.instance.cartItems().put(variantId, quantity);
        } else {
            BelritoApplication.instance.cartItems().remove(variantId);
        }
        loadLines();
    }

    /** Shows the checkout's lines and total, or the empty basket. */
    public void showCheckout() {
        ShopifyModels.Checkout checkout = BelritoApplication.instance.checkout;
        cartAdapter.lines = checkout == null ? new java.util.ArrayList<>() : checkout.getLineItems().getEdges();
        cartAdapter.notifyDataSetChanged();
        emptyView.setVisibility(checkout == null ? View.VISIBLE : View.GONE);
        checkoutButton.setEnabled(checkout != null);
        totalView.setText(checkout == null ? "" : getString(R.string.basket_total,
                checkout.getTotalPrice().getAmount(), checkout.getTotalPrice().getCurrencyCode()));
    }

    /** Applies the entered discount code to the checkout (BasketResultCallback, discount). */
    public void applyDiscountCode() {
        if (BelritoApplication.instance.checkout != null) {
            loadingView.setVisibility(View.VISIBLE);
            CheckoutService.applyDiscountCode(discountInput.getText().toString().trim(),
                    new LoadedCallbacks(new BasketResultCallback(this, true)));
        }
    }

    /** Applies the entered gift card to the checkout; with none entered, says so (ActivityStarter 0). */
    public void applyGiftCard() {
        String code = giftCardInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            new ActivityStarter(this, 0).run();
        } else if (BelritoApplication.instance.checkout != null) {
            loadingView.setVisibility(View.VISIBLE);
            CheckoutService.applyGiftCard(code, new LoadedCallbacks(new BasketResultCallback(this, false)));
        }
    }
}
