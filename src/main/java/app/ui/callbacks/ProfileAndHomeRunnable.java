package app.ui.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.fragment.CommonProfileFragment;

import analytics.RealmQueries;
import app.checkout.request.ApiResultCallback;
import com.belrito.R;
import io.realm.Realm;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.CustomerDeleteRequestDto;
import model.Customer;

/**
 * 2: the account menu's confirmed deletion: asks the backend to delete the signed-in customer,
 * the outcome going to the profile screen. 5: once the drawer home is up, it opens its first menu
 * entry if nothing is shown yet.
 */
public final class ProfileAndHomeRunnable implements Runnable {
    public final Object target;
    public final int action;

    public ProfileAndHomeRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 2:
                Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
                new IntegrationEndpointsApi(BelritoApplication.instance.apiClient).deleteCustomerAsync(
                        new CustomerDeleteRequestDto().email(customer.getEmail())
                                .customerAccessToken(customer.getAccessToken()),
                        new ApiResultCallback<>(new ProfileResultCallback((CommonProfileFragment) target)));
                break;
            case 5:
                ThemeBaseActivity home = (ThemeBaseActivity) target;
                if (home.getSupportFragmentManager().findFragmentById(R.id.container) == null
                        && !home.menuItems.isEmpty()) {
                    home.handleItemClick(0);
                }
                break;
        }
    }
}
