package com.belrito.base.fragment;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.hbb20.CountryCodePicker;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

/** The edit-profile form; the form itself comes with the start-up issue. */
public class CommonEditProfileFragment extends Fragment {
    /** The calling code of the chosen country, e.g. "+90". */
    public String selectedCountryCode;
    public CountryCodePicker countryCodePicker;
    public EditText phoneNumberEditText;
    public EditText countryCodeEditText;

    private PhoneNumberFormattingTextWatcher phoneFormatter;

    /** Formats the phone number as typed the way the chosen country writes its numbers. */
    public void updatePhoneNumberFormat() {
        if (phoneFormatter != null) {
            phoneNumberEditText.removeTextChangedListener(phoneFormatter);
        }
        phoneFormatter = new PhoneNumberFormattingTextWatcher(countryCodePicker.getSelectedCountryNameCode());
        phoneNumberEditText.addTextChangedListener(phoneFormatter);
    }

    /** An example mobile number of the country (e.g. "TR"), written nationally; empty if there is none. */
    public String getPhoneHint(String countryNameCode) {
        PhoneNumberUtil util = PhoneNumberUtil.createInstance(requireContext());
        Phonenumber.PhoneNumber example = util.getExampleNumberForType(countryNameCode, PhoneNumberUtil.PhoneNumberType.MOBILE);
        return example == null ? "" : util.format(example, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
    }
}
