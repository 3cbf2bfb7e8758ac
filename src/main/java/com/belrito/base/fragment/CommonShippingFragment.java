package com.belrito.base.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrito.base.activity.CommonCheckoutActivity;
import com.hbb20.CountryCodePicker;

import model.Country;

import shopify.ShopifyModels;

/** The shipping step of the checkout; the screen itself comes with the start-up issue. */
public class CommonShippingFragment extends Fragment {
    /** The checkout screen this step is shown in. */
    public CommonCheckoutActivity checkoutActivity;
    /** The screen this step is shown in. */
    public android.app.Activity hostActivity;
    /** Saves the address form; disabled while the save request runs. */
    public View saveButton;
    /** The address the form shows. */
    public ShopifyModels.Address currentAddress;
    /** What the shopper chose for the checkout so far. */
    public final CheckoutState checkoutState = new CheckoutState();
    /** The address form. */
    public EditText firstNameText;
    public EditText lastNameText;
    public EditText addressText;
    public EditText apartmentText;
    public EditText cityText;
    public EditText companyText;
    public EditText zipText;
    public EditText phoneText;
    /** The chosen country's name, as shown. */
    public TextView countryText;
    /** The chosen country's ISO code and name, as the picker gives them. */
    public String countryCode;
    public String countryName;
    public CountryCodePicker countryCodePicker;
    /** The local pickup locations (LocalPickUpAdapter). */
    public androidx.recyclerview.widget.RecyclerView pickupRecyclerView;
    /** The chosen country, with its states for the state field. */
    public Country country;

    /** The checkout choices of the step. */
    public static final class CheckoutState {
        /** The chosen shipping method's handle; empty when none is chosen. */
        public String shippingMethod = "";
    }

    /** Takes the chosen country (its states are offered for the address). */
    public void updateCountry(Country country) {
        this.country = country;
    }
}
