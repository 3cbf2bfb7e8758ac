/*
 * Builds a customer-and-address analytics payload from a Shopify address, taking the email from
 * the stored customer or from shared preferences.
 */
package analytics.payload;

import android.text.TextUtils;

import model.Customer;

import com.google.gson.annotations.SerializedName;
import com.belrito.BelritoApplication;

import analytics.RealmQueries;

import io.realm.Realm;

import shopify.ShopifyModels.Address;

public class CustomerPayload extends BasePayload {
    @SerializedName("email")
    private String email;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("address1")
    private String addressLine1;

    @SerializedName("address2")
    private String addressLine2;

    @SerializedName("company")
    private String company;

    @SerializedName("city")
    private String city;

    @SerializedName("zip")
    private String zip;

    @SerializedName("region")
    private String region;

    @SerializedName("country")
    private String country;



    public CustomerPayload(Address address) {
        // A null address leaves every field null, so only the base fields are serialized.
        if(address != null){
            Realm realm = Realm.getDefaultInstance();
            Customer customer = RealmQueries.getCustomer(realm);
            // The stored customer's email is used only outside guest mode and when it is
            // non-empty. Otherwise the "email" preference is used when it is not blank, and if
            // neither applies the email stays null.
            if (!BelritoApplication.instance.guestMode && customer != null && !TextUtils.isEmpty(customer.getEmail())) {
                email = customer.getEmail();
            } else if (!BelritoApplication.instance.preferences.getString("email", "").equals("")) {
                email = BelritoApplication.instance.preferences.getString("email", "");
            }
            // The Realm is closed before the address fields are copied, since those come only from
            // the address argument.
            realm.close();
            firstName = address.getFirstName();
            lastName = address.getLastName();
            phoneNumber = address.getPhone();
            addressLine1 = address.getAddress1();
            addressLine2 = address.getAddress2();
            company = address.getCompany();
            city = address.getCity();
            zip = address.getZip();
            region = address.getProvince();
            country = address.getCountry();
        }
    }
}
