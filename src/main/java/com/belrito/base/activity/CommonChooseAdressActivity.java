package com.belrito.base.activity;

import android.content.Intent;

import com.belrito.BelritoApplication;

/** The address chooser; the screen itself comes with the start-up issue. */
public class CommonChooseAdressActivity extends BelritoBaseActivity {
    public com.belrito.base.view.BelritoButton nextBtn;
    public com.belrito.base.view.ShopneyProgressBar progressBar;

    /** Whether the basket has a Storefront checkout, which must then take the chosen address too. */
    public boolean isCheckoutActive() {
        return BelritoApplication.instance.checkout != null;
    }

    /** Closes the chooser, handing the chosen address back to the screen that opened it. */
    public void selectAddress(String addressId) {
        setResult(RESULT_OK, new Intent().putExtra("addressId", addressId));
        finish();
    }
}
