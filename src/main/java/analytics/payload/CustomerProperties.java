/*
 * Klaviyo customer_properties block, keyed with the service's "$"-prefixed names. It identifies
 * the device by an "Android:"-prefixed device id and adds the default timezone id.
 */
package analytics.payload;

import android.text.TextUtils;

import model.Customer;

import com.google.gson.annotations.SerializedName;

import io.realm.Realm;

import java.util.TimeZone;

import analytics.AppUtils;
import analytics.RealmQueries;

public class CustomerProperties {

    @SerializedName(value = "$email")
    public String email;

    @SerializedName(value = "$id")
    public String customerId;

    @SerializedName(value = "$anonymous")
    private String anonymous;

    @SerializedName(value = "Mobile Timezone")
    private String mobileTimezone;

    /**
     * Reads the email from the stored customer in Realm; it stays null when there is no customer
     * or the email is empty.
     */
    public CustomerProperties() {
        Realm realm = Realm.getDefaultInstance();
        Customer customer = RealmQueries.getCustomer(realm);
        if (customer != null && !TextUtils.isEmpty(customer.getEmail())) {
            email = customer.getEmail();
        }
        realm.close();

        // The same prefixed device id fills both $id and $anonymous.
        customerId = "Android:" + AppUtils.getDeviceId();
        anonymous = "Android:" + AppUtils.getDeviceId();
        mobileTimezone = TimeZone.getDefault().getID();
    }

    /**
     * Takes the email as given, with no Realm lookup and no empty check.
     */
    public CustomerProperties(String email) {
        this.email = email;
        customerId = "Android:" + AppUtils.getDeviceId();
        anonymous = "Android:" + AppUtils.getDeviceId();
        mobileTimezone = TimeZone.getDefault().getID();
    }
}
