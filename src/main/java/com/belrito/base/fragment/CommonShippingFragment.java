package com.belrito.base.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.belrito.base.activity.CommonCheckoutActivity;

import shopify.ShopifyModels;

/** The shipping step of the checkout; the screen itself comes with the start-up issue. */
public class CommonShippingFragment extends Fragment {
    /** The checkout screen this step is shown in. */
    public CommonCheckoutActivity checkoutActivity;
    /** Saves the address form; disabled while the save request runs. */
    public View saveButton;
    /** The address the form shows. */
    public ShopifyModels.Address currentAddress;
}
