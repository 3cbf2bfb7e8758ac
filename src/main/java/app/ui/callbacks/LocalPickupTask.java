/*
 * Runs on the calling thread and picks one of two jobs by mode. Mode 0 reconciles the stored
 * pickup selection with a freshly loaded location list and gives that list to the pickup adapter.
 * Any other mode turns loaded LoyaltyLion content into an HTML page and shows it in the fragment's
 * web view. In both modes the first element of the data array holds the payload, and a failed or
 * empty result changes nothing.
 */
package app.ui.callbacks;

import android.text.TextUtils;

import com.belrito.base.adapter.LocalPickUpAdapter;
import com.belrito.base.fragment.BaseFragment;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;

import java.util.Iterator;
import java.util.List;

import analytics.AppUtils;
import analytics.RealmQueries;
import model.PickupLocation;

/**
 * Applies loaded pickup locations to the shipping screen, or loads the LoyaltyLion page into its web view.
 */
public final class LocalPickupTask implements Runnable {
    /**
     * The fragment is cast to the shipping or LoyaltyLion type according to mode.
     */
    public final Object fragment;
    public final boolean flag;
    public final Object[] data;
    public final int mode;

    public LocalPickupTask(BaseFragment fragment, boolean flag, Object[] data, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.flag = flag;
        this.data = data;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                CommonShippingFragment fragment = (CommonShippingFragment) this.fragment;
                boolean pickupLoaded = this.flag;
                Object[] pickupResults = this.data;
                // Only a successful result whose first element is a list with at least one
                // location changes anything.
                if (pickupLoaded && pickupResults != null && pickupResults.length > 0 && !((List) pickupResults[0]).isEmpty()) {
                    // A non-empty stored id is looked up in the new list. For example, stored id B
                    // with locations A and C finds no match, so the selection is cleared and A is
                    // selected.
                    if (!TextUtils.isEmpty(AppUtils.getSelectedPickupLocationId())) {
                        Iterator iterator = ((List) pickupResults[0]).iterator();
                        boolean found = false;
                        while (iterator.hasNext()) {
                            if (((PickupLocation) iterator.next()).getId().equals(AppUtils.getSelectedPickupLocationId())) {
                                found = true;
                                break;
                            }
                        }
                        // The stored selection is no longer offered, so fall back to the first location
                        if (!found) {
                            AppUtils.clearSelectedPickupLocation();
                            AppUtils.setSelectedPickupLocation((PickupLocation) ((List) pickupResults[0]).get(0));
                            fragment.pickupRecyclerView.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        // With no stored selection, the first location becomes the selection.
                        AppUtils.setSelectedPickupLocation((PickupLocation) ((List) pickupResults[0]).get(0));
                        fragment.pickupRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                    // In every successful case the adapter's list is replaced by the new
                    // locations, even when the stored selection was kept.
                    LocalPickUpAdapter localPickUpAdapter = (LocalPickUpAdapter) fragment.pickupRecyclerView.getAdapter();
                    localPickUpAdapter.locations = (List) pickupResults[0];
                    localPickUpAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                LoyaltyLionFragment loyaltyFragment = (LoyaltyLionFragment) this.fragment;
                boolean pageLoaded = this.flag;
                Object[] pageResults = this.data;
                // A failed page load leaves the web view as it was.
                if (pageLoaded) {
                    String html = AppUtils.buildHtmlPage(loyaltyFragment.getSafeContext(), (String) pageResults[0]);
                    // The page is loaded as UTF-8 HTML with the shop's domain over https as its
                    // base URL, so relative links in the content resolve against the shop.
                    loyaltyFragment.webView.loadDataWithBaseURL("https://" + RealmQueries.shopSettings(io.realm.Realm.getDefaultInstance()).getDomain(), html, "text/html; charset=utf-8", "UTF-8", null);
                    return;
                }
                return;
        }
    }
}
