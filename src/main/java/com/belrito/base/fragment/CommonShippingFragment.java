package com.belrito.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.adapter.LocalPickUpAdapter;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import activity.callbacks.DelayedAction;
import analytics.AppUtils;
import analytics.RealmQueries;
import app.checkout.request.CheckoutService;
import app.checkout.request.MutationCallback;
import app.checkout.request.ResultListener;
import app.checkout.request.AddressUpdateQuery;
import app.checkout.request.AddressUpdateHandler;
import app.listener.AddressCreateForwarder;
import app.listener.ShippingExceptionForwarder;
import app.ui.callbacks.EmailUpdateTask;
import app.ui.callbacks.ShippingCheckoutTask;
import app.ui.callbacks.ShippingCodeCallback;
import app.ui.callbacks.ShippingDelayedTask;
import app.ui.callbacks.ShippingEnableTask;
import app.ui.callbacks.ShippingFragmentCallback;
import app.ui.callbacks.ShippingOrderCallback;
import app.ui.callbacks.ShippingPageClient;
import app.ui.callbacks.ShippingRatesCallback;
import app.ui.callbacks.ShippingResultCallback;
import app.ui.callbacks.ShippingResultHandler;
import app.ui.callbacks.ShippingUiUpdater;
import app.ui.callbacks.StateSelectClickListener;
import events.ShippingEvent;
import io.realm.Realm;
import model.Country;
import model.Customer;
import com.belrito.R;
import shopify.ShopifyModels;

/**
 * The checkout's shipping step. As a form (argument "form"): the address, with its country and
 * state, and a guest's e-mail; saving puts it on the checkout (a guest's) or in the customer's
 * addresses (argument "edit": the chosen address is changed). Else: the checkout's shipping rates
 * (a tap chooses one), or with local pickup its pickup locations.
 */
public class CommonShippingFragment extends BaseFragment {
    /** The checkout screen this step is shown in. */
    public CommonCheckoutActivity checkoutActivity;
    /** The screen this step is shown in, while attached. */
    public Activity activity;
    public Activity hostActivity;
    /** Saves the address form; disabled while the save request runs (submitButton is the same). */
    public View saveButton;
    public View submitButton;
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
    public AppCompatEditText stateEditText;
    /** A guest's e-mail for the checkout. */
    public EditText emailInput;
    /** Set once the checkout took a new e-mail, until its page has loaded again. */
    public boolean emailUpdated;
    /** The chosen country's name, as shown. */
    public TextView countryText;
    /** The chosen country's ISO code and name, as the picker gives them. */
    public String countryCode;
    public String countryName;
    public CountryCodePicker countryCodePicker;
    /** The local pickup locations (LocalPickUpAdapter). */
    public androidx.recyclerview.widget.RecyclerView pickupRecyclerView;
    public RecyclerView ratesRecyclerView;
    /** The chosen country, with its states for the state field. */
    public Country country;
    /** The form, and the rates and pickup part. */
    public View formLayout;
    public View contentLayout;
    /** The checkout's page, where a guest's e-mail and the pickup choice are made too. */
    public WebView webView;

    /** The checkout choices of the step. */
    public static final class CheckoutState {
        /** The chosen shipping method's handle; empty when none is chosen. */
        public String shippingMethod = "";
    }

    /** Told whether the checkout took the guest's e-mail (EmailUpdateTask), with the step it belongs to. */
    public static final class EmailUpdateListener implements ResultListener {
        public final CommonShippingFragment fragment;

        public EmailUpdateListener(CommonShippingFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(boolean success, Object... results) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new EmailUpdateTask(this, success, results));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = hostActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shipping, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        formLayout = view.findViewById(R.id.shippingFormLy);
        contentLayout = view.findViewById(R.id.shippingContentLy);
        emailInput = view.findViewById(R.id.shippingEmailEt);
        firstNameText = view.findViewById(R.id.shippingFirstNameEt);
        lastNameText = view.findViewById(R.id.shippingLastNameEt);
        addressText = view.findViewById(R.id.shippingAddressEt);
        apartmentText = view.findViewById(R.id.shippingApartmentEt);
        companyText = view.findViewById(R.id.shippingCompanyEt);
        cityText = view.findViewById(R.id.shippingCityEt);
        zipText = view.findViewById(R.id.shippingZipEt);
        phoneText = view.findViewById(R.id.shippingPhoneEt);
        stateEditText = view.findViewById(R.id.shippingStateEt);
        countryText = view.findViewById(R.id.shippingCountryTv);
        countryCodePicker = view.findViewById(R.id.shippingCountryPicker);
        saveButton = submitButton = view.findViewById(R.id.shippingSaveBtn);
        ratesRecyclerView = view.findViewById(R.id.shippingRatesRv);
        pickupRecyclerView = view.findViewById(R.id.shippingPickupRv);
        webView = view.findViewById(R.id.shippingWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ShippingPageClient(this));
        ratesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        pickupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        saveButton.setOnClickListener(v -> saveAddress());
        view.findViewById(R.id.shippingContinueBtn).setOnClickListener(
                v -> EventBus.getDefault().post(new ShippingEvent("review")));
        countryCodePicker.setOnCountryChangeListener(() -> chooseCountry(countryCodePicker.getSelectedCountryNameCode(),
                countryCodePicker.getSelectedCountryName()));
        chooseCountry(countryCodePicker.getSelectedCountryNameCode(), countryCodePicker.getSelectedCountryName());
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        if (hasCheckout()) {
            webView.loadUrl(BelritoApplication.instance.checkout.getWebUrl() + "&step=contact_information");
        }
        if (getArguments() != null && !args.getBoolean("form") && hasCheckout()) {
            formLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            new ShippingFragmentCallback(this, 0).onResult(true, new Object[] {BelritoApplication.instance.shippingAddress});
        } else if (args.getBoolean("edit") && BelritoApplication.instance.shippingAddress != null) {
            currentAddress = BelritoApplication.instance.shippingAddress;
            new ShippingUiUpdater(this, currentAddress, 0).run();
        }
        emailInput.setVisibility(customerToken() == null ? View.VISIBLE : View.GONE);
    }

    /** The chosen country: its name shows, and the state field offers its states (none: the field hides). */
    public void chooseCountry(String code, String name) {
        countryCode = code;
        countryName = name;
        countryText.setText(name);
        updateCountry(new Country(getSafeContext(), code));
        stateEditText.setText("");
    }

    /** Takes the chosen country: the state field offers its states (none: the field hides). */
    public void updateCountry(Country country) {
        this.country = country;
        stateEditText.setVisibility(country.states.isEmpty() ? View.GONE : View.VISIBLE);
        stateEditText.setOnClickListener(new StateSelectClickListener(this, country, 0));
    }

    /** The signed-in customer's access token; null for a guest. */
    private static String customerToken() {
        Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
        return customer == null || TextUtils.isEmpty(customer.getAccessToken()) ? null : customer.getAccessToken();
    }

    /** The form as a mailing address. */
    public ShopifyModels.MailingAddressInput formInput() {
        return new ShopifyModels.MailingAddressInput().setFirstName(text(firstNameText)).setLastName(text(lastNameText))
                .setAddress1(text(addressText)).setAddress2(text(apartmentText)).setCompany(text(companyText))
                .setCity(text(cityText)).setProvince(stateEditText.getVisibility() == View.VISIBLE ? text(stateEditText) : null)
                .setCountry(countryName).setZip(text(zipText)).setPhone(text(phoneText));
    }

    private static String text(TextView field) {
        return field.getText().toString().trim();
    }

    /**
     * Saves the form. A blank required field (name, address, city, zip, the country's state) gives
     * the required-fields warning (DelayedAction 0), no connection the no-internet dialog. A
     * customer's address is changed (from the account's address book: ShippingExceptionForwarder; else
     * ShippingRatesCallback), or made, and then goes on the checkout
     * (ShippingResultCallback) or, from the account, back to the list (ShippingCheckoutTask); a
     * guest's e-mail and address go on the checkout (EmailUpdateListener, ShippingOrderCallback).
     */
    public void saveAddress() {
        for (TextView field : new TextView[] {firstNameText, lastNameText, addressText, cityText, zipText, stateEditText}) {
            if (field.getVisibility() == View.VISIBLE && TextUtils.isEmpty(text(field))) {
                new DelayedAction(getActivity(), 0).run();
                return;
            }
        }
        ConnectivityManager connectivity = (ConnectivityManager) getSafeContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity.getActiveNetworkInfo() == null || !connectivity.getActiveNetworkInfo().isConnected()) {
            new ShippingDelayedTask(this, 0).run();
            return;
        }
        saveButton.setEnabled(false);
        checkoutActivity.progressLayout.setVisibility(View.VISIBLE);
        ShopifyModels.MailingAddressInput input = formInput();
        String token = customerToken();
        Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
        if (token != null && getArguments() != null && getArguments().getBoolean("edit") && currentAddress != null
                && "MY_ACCOUNT".equals(checkoutActivity.fromScreen)) {
            // From the account's address book the address is only changed (ShippingAccountTask).
            ShopifyModels.Mutation mutation = ShopifyModels.mutation(AppUtils.getMutationContext(), new AddressUpdateQuery(token, currentAddress, input));
            BelritoApplication.instance.graphClient().mutateGraph(mutation).enqueue(new AddressUpdateHandler(mutation,
                    new ShippingExceptionForwarder(this, customer)));
        } else if (token != null && getArguments() != null && getArguments().getBoolean("edit") && currentAddress != null) {
            whenCheckoutReady(new ShippingRatesCallback(this, token, input, token, customer));
        } else if (token != null && checkoutActivity.returnOnSave) {
            ShopifyModels.Mutation mutation = ShopifyModels.mutation(AppUtils.getAddressMutationDirectives(), new AddressCreateForwarder(token, input));
            BelritoApplication.instance.graphClient().mutateGraph(mutation).enqueue(new MutationCallback(mutation,
                    (success, results) -> activity.runOnUiThread(new ShippingCheckoutTask(this, success, customer, results))));
        } else if (token != null) {
            whenCheckoutReady(new ShippingResultCallback(this, input, token, customer));
        } else {
            if (!TextUtils.isEmpty(text(emailInput))) {
                CheckoutService.updateEmail(text(emailInput), new EmailUpdateListener(this));
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("firstName", text(firstNameText));
            fields.addProperty("lastName", text(lastNameText));
            fields.addProperty("address1", text(addressText));
            fields.addProperty("address2", text(apartmentText));
            fields.addProperty("company", text(companyText));
            fields.addProperty("city", text(cityText));
            fields.addProperty("province", stateEditText.getVisibility() == View.VISIBLE ? text(stateEditText) : null);
            fields.addProperty("country", countryName);
            fields.addProperty("countryCodeV2", countryCode);
            fields.addProperty("zip", text(zipText));
            fields.addProperty("phone", text(phoneText));
            ShopifyModels.Address address = new ShopifyModels.Address(fields);
            CheckoutService.updateShippingAddress(address, (success, results) ->
                    new ShippingOrderCallback(this).onResult(success, success ? new Object[] {address} : results));
        }
    }

    /** The listener is told once the checkout is ready for the address (at once with no checkout). */
    private void whenCheckoutReady(ResultListener listener) {
        if (hasCheckout()) {
            CheckoutService.enqueueWithRetry(getSafeContext(), listener);
        } else {
            listener.onResult(true);
        }
    }

    /** Whether the basket has a checkout. */
    public boolean hasCheckout() {
        return BelritoApplication.instance.checkout != null;
    }

    /** Whether the checkout is still computing its rates for its address, and must be asked again. */
    public boolean needsCheckout() {
        return hasCheckout() && !Boolean.TRUE.equals(BelritoApplication.instance.checkout.getReady());
    }

    /** The query of the current checkout. */
    public ShopifyModels.Query buildCheckoutQuery() {
        return CheckoutService.buildCurrentCheckoutQuery();
    }

    /** The step's address is saved: the checkout moves on to its shipping rates (or the form closes). */
    public void addressSaved() {
        new ShippingEnableTask(this).run();
        EventBus.getDefault().post(new ShippingEvent("shipping"));
    }

    /**
     * Shows what the checkout offers (from any thread): its shipping rates, a tap choosing one
     * (ShippingCodeCallback with its handle), or with local pickup its pickup locations
     * (ShippingResultHandler) and a next button.
     */
    public void refreshShipping() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            boolean pickup = BelritoApplication.instance.deliveryType != 0;
            pickupRecyclerView.setVisibility(pickup ? View.VISIBLE : View.GONE);
            getView().findViewById(R.id.shippingContinueBtn).setVisibility(pickup ? View.VISIBLE : View.GONE);
            if (pickup) {
                pickupRecyclerView.setAdapter(new LocalPickUpAdapter(activity, null, webView));
                CheckoutService.fetchDeliveryOptions(activity, new ShippingResultHandler(this, 0));
            } else {
                ratesRecyclerView.setAdapter(new RatesAdapter(shippingRates()));
            }
            new ShippingEnableTask(this).run();
        });
    }

    /** The checkout's shipping rates; none while it has no address. */
    @SuppressWarnings("unchecked")
    private static List<graph.ResponseData> shippingRates() {
        graph.ResponseData rates = (graph.ResponseData) BelritoApplication.instance.checkout.get("availableShippingRates");
        List<graph.ResponseData> list = rates == null ? null : (List<graph.ResponseData>) rates.get("shippingRates");
        return list == null ? java.util.Collections.emptyList() : list;
    }

    /** Chooses the shipping rate with the handle once the checkout is ready for it. */
    public void chooseRate(String handle) {
        checkoutState.shippingMethod = handle;
        checkoutActivity.progressLayout.setVisibility(View.VISIBLE);
        CheckoutService.enqueueWithRetry(getSafeContext(), new ShippingCodeCallback(this, handle));
    }

    /** Puts the shipping rate with the handle on the checkout; then the checkout moves on to its review. */
    public void applyShippingCode(String code) {
        CheckoutService.updateShippingLine(code, new ShippingFragmentCallback(this, 1));
    }

    /** The shipping rates: title and price, the checkout's one marked. */
    private final class RatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<graph.ResponseData> rates;

        RatesAdapter(List<graph.ResponseData> rates) {
            this.rates = rates;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setPadding(32, 24, 32, 24);
            row.setBackgroundResource(R.drawable.checkout_row_bg);
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            graph.ResponseData rate = rates.get(position);
            graph.ResponseData price = (graph.ResponseData) rate.get("price");
            String handle = (String) rate.get("handle");
            ((TextView) holder.itemView).setText(getString(R.string.review_shipping_line, rate.get("title"),
                    price.get("amount"), price.get("currencyCode")));
            holder.itemView.setActivated(handle.equals(checkoutState.shippingMethod));
            holder.itemView.setOnClickListener(v -> chooseRate(handle));
        }

        @Override
        public int getItemCount() {
            return rates.size();
        }
    }
}
