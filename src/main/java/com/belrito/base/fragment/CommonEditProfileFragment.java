/*
 * Loads the signed-in customer's name, e-mail and phone from the Storefront API into a form, and
 * saves edits back with a customerUpdate mutation; both use the access token of the customer
 * stored in Realm. onCreateView wires the fields, the country picker and the save button.
 * onViewCreated then applies the picker's starting country and starts loadProfile, whose reply
 * showProfile puts into the form on the UI thread. save keeps only the phone's digits, puts
 * selectedCountryCode in front and, on success, copies the new e-mail into Realm before
 * ShopifyResponseHandler reports the result.
 */
package com.belrito.base.fragment;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;
import com.hbb20.CountryCodePicker;

import activity.callbacks.MultiCallback;
import analytics.AppUtils;
import analytics.RealmQueries;
import app.checkout.request.CheckoutService;
import app.ui.callbacks.EditProfileFocusListener;
import app.ui.callbacks.ShopifyResponseHandler;
import graphql.CallResult;
import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.realm.Realm;
import kotlin.Unit;
import model.Customer;
import com.belrito.R;
import shopify.ShopifyModels;

import static app.checkout.request.CheckoutFieldsBuilder.idArgument;

/**
 * The signed-in customer's profile form: name, e-mail and phone (the country picker gives the
 * calling code, MultiCallback), filled from the store and saved with customerUpdate
 * (ShopifyResponseHandler: the screen closes, or the store's refusal is shown).
 */
public class CommonEditProfileFragment extends Fragment {
    /** The calling code of the chosen country, e.g. "+90". */
    public String selectedCountryCode;
    public CountryCodePicker countryCodePicker;
    public EditText phoneNumberEditText;
    public EditText countryCodeEditText;
    public EditText firstNameEditText;
    public EditText lastNameEditText;
    public EditText emailEditText;
    public View saveButton;
    public View loadingView;

    /**
     * The watcher now on the phone box, kept so a later country change can detach it; null until
     * updatePhoneNumberFormat first runs.
     */
    private PhoneNumberFormattingTextWatcher phoneFormatter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        firstNameEditText = field(view, R.id.profileFirstNameEt, R.id.profileFirstNameLabel, R.id.profileFirstNameLy);
        lastNameEditText = field(view, R.id.profileLastNameEt, R.id.profileLastNameLabel, R.id.profileLastNameLy);
        emailEditText = field(view, R.id.profileEmailEt, R.id.profileEmailLabel, R.id.profileEmailLy);
        phoneNumberEditText = field(view, R.id.profilePhoneEt, R.id.profilePhoneLabel, R.id.profilePhoneLy);
        countryCodeEditText = view.findViewById(R.id.profileCountryCodeEt);
        countryCodePicker = view.findViewById(R.id.profileCountryPicker);
        // Each change of country goes to a MultiCallback bound to this fragment.
        countryCodePicker.setOnCountryChangeListener(new MultiCallback(this));
        loadingView = view.findViewById(R.id.accountProgressLayout);
        saveButton = view.findViewById(R.id.profileSaveBtn);
        saveButton.setOnClickListener(v -> save());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs the country handler once for the picker's starting country, before the profile
        // loads; showProfile may then switch the picker to the saved phone's country.
        new MultiCallback(this).onCountrySelected();
        loadProfile();
    }

    /** The field's text box; focusing it marks its label and box. */
    private EditText field(View view, int editId, int labelId, int boxId) {
        EditText edit = view.findViewById(editId);
        edit.setOnFocusChangeListener(new EditProfileFocusListener(this, view.findViewById(labelId),
                view.findViewById(boxId)));
        return edit;
    }

    /**
     * Null when Realm holds no customer; the token is then passed on as is to the query and the
     * mutation.
     */
    private static String accessToken() {
        Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
        return customer == null ? null : customer.getAccessToken();
    }

    /** Fills the form with the customer's details from the store. */
    public void loadProfile() {
        loadingView.setVisibility(View.VISIBLE);
        String token = accessToken();
        ShopifyModels.Query query = ShopifyModels.query(AppUtils.queryDirectives(), q -> {
            q.startField("customer");
            // Asks only for the four fields the form shows, for the customer the token identifies.
            q.builder.append('(').append(idArgument("customerAccessToken", token)).append("){firstName,lastName,email,phone}");
        });
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(reply -> {
            // A failed call or a reply without data leaves customer null, which showProfile treats
            // as nothing to fill.
            ShopifyModels.Customer customer = reply instanceof CallResult.Success && ((CallResult.Success) reply).response.data != null
                    ? ((ShopifyModels.QueryRoot) ((CallResult.Success) reply).response.data).getCustomer() : null;
            // The reply can arrive after the fragment has left its activity; it is then dropped
            // without touching the views.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> showProfile(customer));
            }
            return Unit.INSTANCE;
        });
    }

    private void showProfile(ShopifyModels.Customer customer) {
        loadingView.setVisibility(View.GONE);
        // On a null customer only the spinner is hidden; the fields keep what they hold.
        if (customer == null) {
            return;
        }
        firstNameEditText.setText((String) customer.get("firstName"));
        lastNameEditText.setText((String) customer.get("lastName"));
        emailEditText.setText(customer.getEmail());
        String phone = (String) customer.get("phone");
        if (!TextUtils.isEmpty(phone)) {
            try {
                // With no default region the stored number must be in international form:
                // "+905321234567" gives calling code 90 for the picker and national number
                // 5321234567 for the box.
                Phonenumber.PhoneNumber number = PhoneNumberUtil.createInstance(requireContext()).parse(phone, null);
                countryCodePicker.setCountryForPhoneCode(number.getCountryCode());
                phoneNumberEditText.setText(String.valueOf(number.getNationalNumber()));
            } catch (NumberParseException e) {
                // A number that cannot be parsed this way, such as one without a leading plus, is
                // shown exactly as stored.
                phoneNumberEditText.setText(phone);
            }
        }
    }

    /** Saves the form as the customer's details; a phone number goes with its country's calling code. */
    public void save() {
        AppUtils.hideKeyboard(requireActivity());
        loadingView.setVisibility(View.VISIBLE);
        String email = emailEditText.getText().toString().trim();
        // Keeps digits only, so the spaces and dashes the formatter inserts are dropped: "532 123
        // 45 67" becomes "5321234567".
        String phone = phoneNumberEditText.getText().toString().replaceAll("\\D", "");
        // An empty phone box sends no phone field at all. Otherwise the calling code goes in
        // front, e.g. "+90" and "5321234567" give "+905321234567".
        String input = "customer:{" + idArgument("firstName", firstNameEditText.getText().toString().trim()) + ","
                + idArgument("lastName", lastNameEditText.getText().toString().trim()) + "," + idArgument("email", email)
                + (phone.isEmpty() ? "" : "," + idArgument("phone", selectedCountryCode + phone)) + "}";
        CheckoutService.customerMutation("customerUpdate", idArgument("customerAccessToken", accessToken()) + "," + input,
                "customer{id,email}", (success, results) -> requireActivity().runOnUiThread(() -> {
                    loadingView.setVisibility(View.GONE);
                    if (success) {
                        // Only the e-mail is copied into the stored customer, inside a transaction
                        // because Realm writes need one.
                        Realm.getDefaultInstance().executeTransaction(realm -> RealmQueries.getCustomer(realm).setEmail(email));
                    }
                    new ShopifyResponseHandler(this).onResult(success, results);
                }));
    }

    /** Formats the phone number as typed the way the chosen country writes its numbers. */
    public void updatePhoneNumberFormat() {
        // Removing the previous watcher first keeps a single formatter on the box; otherwise
        // watchers for several countries would each reformat the same text.
        if (phoneFormatter != null) {
            phoneNumberEditText.removeTextChangedListener(phoneFormatter);
        }
        // The watcher takes the picker's two-letter country code, e.g. "TR", and formats digits by
        // that country's rules.
        phoneFormatter = new PhoneNumberFormattingTextWatcher(countryCodePicker.getSelectedCountryNameCode());
        phoneNumberEditText.addTextChangedListener(phoneFormatter);
    }

    /** An example mobile number of the country (e.g. "TR"), written nationally; empty if there is none. */
    public String getPhoneHint(String countryNameCode) {
        PhoneNumberUtil util = PhoneNumberUtil.createInstance(requireContext());
        // This is null when the library has no mobile example for the code or does not know the
        // region; the hint is then empty.
        Phonenumber.PhoneNumber example = util.getExampleNumberForType(countryNameCode, PhoneNumberUtil.PhoneNumberType.MOBILE);
        return example == null ? "" : util.format(example, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
    }
}
