/*
 * Finishes a shipping-step request on the review screen, always hiding the loading view first. On
 * success it refreshes the fragment and, under the conditions checked below, logs an
 * add_shipping_info analytics event. That event carries the currency, value and shipping tier,
 * plus one item bundle per checkout line item. On failure it shows an error dialog whose message
 * is args[0] when present, or otherwise the generic error text.
 */
package app.ui.callbacks;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import model.FeatureFlags;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonReviewFragment;
import com.belrito.base.model.firebase.FirebaseItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import analytics.AlertDialogHelper;
import analytics.AnalyticsTracker;
import analytics.AppUtils;
import analytics.EventTracker;
import com.belrito.R;

public class ShippingInfoTracker implements Runnable {

    public final CommonReviewFragment fragment;
    public final boolean success;
    public final Object[] args;

    public ShippingInfoTracker(CommonReviewFragment fragment, boolean success, String id, Object[] args) {
        this.fragment = fragment;
        this.success = success;
        this.args = args;
    }

    @Override
    public void run() {
        this.fragment.loadingView.setVisibility(View.GONE);
        if (this.success) {
            this.fragment.refresh();
            EventTracker.getInstance();
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            shopify.ShopifyModels.Checkout checkout = BelritoApplication.instance.checkout;
            // Logging requires the analytics flag, a checkout, a shipping line and line items; if
            // any is missing, only the refresh runs.
            if (FeatureFlags.isFirebaseEnabled() && checkout != null && checkout.getShippingLine() != null &&
                    checkout.getShippingLine() != null && checkout.getLineItems() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("currency", checkout.getShippingLine().getPrice().getCurrencyCode().toString());
                bundle.putString("value", checkout.getShippingLine().getPrice().getAmount());
                bundle.putString("shipping_tier", checkout.getShippingLine().getTitle());
                List<FirebaseItem> fireList = new ArrayList<>();
                // Every line-item edge yields one FirebaseItem, even when its node, variant or
                // product is missing. Such items are added with their fields left unset, so the
                // items array length always equals the edge count.
                Iterator iterator = checkout.getLineItems().getEdges().iterator();
                while (iterator.hasNext()) {
                    shopify.ShopifyModels.LineItemEdge item = (shopify.ShopifyModels.LineItemEdge) iterator.next();
                    FirebaseItem fireItem = new FirebaseItem();
                    if (item.getNode() != null && item.getNode().getVariant() != null &&
                            item.getNode().getVariant().getProduct() != null) {
                        fireItem.itemId = item.getNode().getVariant().getProduct().getId().value;
                        fireItem.itemName = item.getNode().getTitle();
                        fireItem.quantity = item.getNode().getQuantity();

                        if (item.getNode().getVariant() != null && item.getNode().getVariant().getPrice() != null) {
                            fireItem.price = AppUtils.parsePriceAmount(item.getNode().getVariant().getPrice().getAmount());
                        }
                    }
                    fireList.add(fireItem);
                }

                // The items are turned into a Parcelable array of bundles built by the tracker
                // from id, name, quantity and price, because the event bundle stores them with
                // putParcelableArray.
                Parcelable[] itemArr = new Parcelable[fireList.size()];
                for (int i = 0; i < fireList.size(); i++) {
                    itemArr[i] = tracker.createItemBundle(fireList.get(i).itemId, fireList.get(i).itemName, fireList.get(i).quantity, fireList.get(i).price);
                }

                bundle.putParcelableArray("items", itemArr);
                tracker.firebaseAnalytics.logEvent("add_shipping_info", bundle);
            }
        } else {
            AlertDialogHelper alert = new AlertDialogHelper(this.fragment.getDialogContext());
            String message = this.fragment.getString(R.string.ann_error_has_occured);
            // Example: args = {"Invalid address"} shows that text as the message; null or empty
            // args keep the generic error text as both the title and the message.
            if (args != null && args.length > 0) {
                message = (String) args[0];
            }
            alert.showDialog(this.fragment.getString(R.string.ann_error_has_occured),
                    message, this.fragment.getString(R.string.button_title_ok).toUpperCase(), null, false);
        }
    }

}
