/*
 * Runs one of five UI or data steps chosen by mode on the calling thread. Mode 0 fills the
 * shipping form from an address. Mode 1 shows a warning alert. Mode 2 reports the first GraphQL
 * error as a failure. Mode 3 hands the initial config to the data manager. Any other mode stores a
 * page and returns it. Target and data are untyped and cast per mode, so the constructor arguments
 * must match the mode.
 */
package app.ui.callbacks;

import android.text.Html;
import android.text.InputType;

import androidx.fragment.app.Fragment;

import com.belrito.base.fragment.CommonShippingFragment;

import io.swagger.client.model.InitialDataConfigDto;

import analytics.RealmQueries;
import app.checkout.request.InitialDataCallback;
import app.checkout.request.ResultCallback;
import app.checkout.request.ResultListener;
import model.Country;
import model.CountrySelection;
import model.Page;
import com.belrito.R;

public final class ShippingUiUpdater implements Runnable {
    public final Object target;
    public final Object data;
    public final int mode;

    public ShippingUiUpdater(Object target, Object data, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                CommonShippingFragment addressFragment = (CommonShippingFragment) target;
                shopify.ShopifyModels.Address address = (shopify.ShopifyModels.Address) data;
                // Each form field is set only when the address has a value, so null parts leave
                // existing text in place.
                if (address.getFirstName() != null) {
                    addressFragment.firstNameText.setText(address.getFirstName());
                }
                if (address.getLastName() != null) {
                    addressFragment.lastNameText.setText(address.getLastName());
                }
                if (address.getAddress1() != null) {
                    addressFragment.addressText.setText(address.getAddress1());
                }
                if (address.getAddress2() != null) {
                    addressFragment.apartmentText.setText(address.getAddress2());
                }
                // The country branch checks the country name but reads the code. The code is
                // stored on the fragment and in CountrySelection, selected in the picker, and the
                // picker's name is read back for the text field.
                if (address.getCountry() != null) {
                    String countryCode = address.getCountryCodeV2().toString();
                    addressFragment.countryCode = countryCode;
                    CountrySelection.countryCode = countryCode;
                    addressFragment.countryCodePicker.setDefaultCountryUsingNameCode(countryCode);
                    addressFragment.countryName = addressFragment.countryCodePicker.getDefaultCountryName();
                    addressFragment.updateCountry(new Country(addressFragment.getContext(), addressFragment.countryCode.replace("İ", "I")));
                    addressFragment.countryText.setText(addressFragment.countryName);
                }
                if (address.getProvince() != null) {
                    addressFragment.stateEditText.setText(address.getProvince());
                }
                if (address.getCity() != null) {
                    addressFragment.cityText.setText(address.getCity());
                }
                if (address.getCompany() != null) {
                    // The capitalize-words input type is set before the company text.
                    addressFragment.companyText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    addressFragment.companyText.setText(address.getCompany());
                }
                if (address.getZip() != null) {
                    addressFragment.zipText.setText(address.getZip());
                }
                if (address.getPhone() != null) {
                    addressFragment.phoneText.setText(address.getPhone());
                    return;
                }
                return;
            case 1:
                Fragment warningFragment = (CommonShippingFragment) target;
                Object[] messages = (Object[]) data;
                // The title and button are uppercased. A null or empty message array falls back to
                // the generic error string. On dismiss, ViewHideTask mode 1 re-enables saving and
                // hides progress.
                new analytics.AlertDialogHelper(warningFragment.getContext()).showIconAlert(R.drawable.warning_icon, warningFragment.getString(R.string.alert_title_warning).toUpperCase(), (messages == null || messages.length <= 0) ? warningFragment.getString(R.string.ann_error_has_occured) : (String) messages[0], warningFragment.getString(R.string.button_title_ok).toUpperCase(), new ViewHideTask(warningFragment, 1), false);
                return;
            case 2:
                ((ResultListener) target).onResult(false, Html.fromHtml(((graph.QueryError) ((graphql.CallResult.Success) data).response.errors.get(0)).message).toString());
                return;
            case 3:
                ((InitialDataCallback) target).dataManager.onInitialDataLoaded((InitialDataConfigDto) data);
                return;
            default:
                Page page = (Page) target;
                ResultCallback callback = (ResultCallback) data;
                // The page is saved to Realm before the callback sees it.
                RealmQueries.savePage(page);
                callback.onResult(true, page);
                return;
        }
    }
}
