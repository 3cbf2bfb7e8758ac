package activity.callbacks;

import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.adapter.LocalPickUpAdapter;

import java.util.List;

import analytics.AppUtils;
import app.checkout.request.ResultCallback;
import model.PickupLocation;

/**
 * The checkout's local pickup locations reached the chooser: its pickup list shows them, the stored
 * choice kept while offered, else the first chosen. None (or a failure) leaves the list empty.
 */
public final class DeliveryOptionsCallback implements ResultCallback {
    public final CommonChooseAdressActivity activity;

    public DeliveryOptionsCallback(CommonChooseAdressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        if (!success || results.length == 0 || ((List<?>) results[0]).isEmpty()) {
            return;
        }
        List<?> locations = (List<?>) results[0];
        activity.runOnUiThread(() -> {
            boolean offered = false;
            for (Object location : locations) {
                offered |= ((PickupLocation) location).getId().equals(AppUtils.getSelectedPickupLocationId());
            }
            if (!offered) {
                AppUtils.setSelectedPickupLocation((PickupLocation) locations.get(0));
            }
            LocalPickUpAdapter adapter = (LocalPickUpAdapter) activity.pickUpListRv.getAdapter();
            adapter.locations = (List) locations;
            adapter.notifyDataSetChanged();
        });
    }
}
