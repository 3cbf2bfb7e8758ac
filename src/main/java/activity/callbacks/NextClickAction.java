package activity.callbacks;

import android.text.TextUtils;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;

import analytics.AppUtils;
import analytics.RealmQueries;
import app.core.EventLoader;
import app.listener.AddressSelectionForwarder;
import io.realm.Realm;
import model.Customer;
import shopify.ShopifyModels;

/**
 * The address chooser's next button. Pickup: the chosen location goes back. Shipping: with no
 * address chosen, or one that misses a required field, the required-fields warning
 * (DelayedAction 0); else the address goes on the checkout, a customer's saved one through the
 * address mutation (EventLoader), the guest's (already on it) once the checkout is ready
 * (AddressSelectionForwarder), and the chooser closes.
 */
public final class NextClickAction implements View.OnClickListener {
    public final CommonChooseAdressActivity activity;
    public final int kind;

    public NextClickAction(CommonChooseAdressActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (BelritoApplication.instance.deliveryType != 0 && activity.isShipping()) {
            if (AppUtils.getSelectedPickupLocationId() != null) {
                activity.selectAddress(AppUtils.getSelectedPickupLocationId());
            }
            return;
        }
        ShopifyModels.Address address = activity.chosenAddress;
        if (address == null || !isComplete(address)) {
            activity.getUiHandler().post(new DelayedAction(activity, 0));
            return;
        }
        new ActionRunnable(activity, 0).run();
        String id = address.getId() == null ? "" : address.getId().value;
        Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
        if (customer != null && !TextUtils.isEmpty(customer.getAccessToken())) {
            new EventLoader(activity, id).onResult(true, new Object[] {address});
        } else {
            new AddressSelectionForwarder(activity, id).onResult(true, new Object[] {address});
        }
    }

    /** Whether the address has every field the checkout needs: name, street, city, country and zip. */
    public static boolean isComplete(ShopifyModels.Address address) {
        for (String field : new String[] {address.getFirstName(), address.getLastName(), address.getAddress1(),
                address.getCity(), address.getCountry(), address.getZip()}) {
            if (TextUtils.isEmpty(field)) {
                return false;
            }
        }
        return true;
    }
}
