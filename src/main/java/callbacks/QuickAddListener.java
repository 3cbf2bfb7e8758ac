/*
 * Handles the quick-add tap of a theme list row: it reads the row's product id and checks the
 * local Realm store. A stored product opens the quick-add bottom sheet at once. Otherwise a
 * ProductQuery runs through RequestCoordinator, and the sheet opens only after a successful load.
 */
package callbacks;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.belrito.base.fragment.QuickAddToCartBottomSheetFragment;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import analytics.RealmQueries;
import app.checkout.request.RequestCoordinator;
import io.realm.Realm;
import query.ProductQuery;

/**
 * A list row's quick add button (3): the quick-add sheet for the product, loaded into the store first
 * when it is not stored yet.
 */
public class QuickAddListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public QuickAddListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 3:
                // Target must be the row's holder; its adapter's context serves as the activity
                // that hosts the sheet.
                Theme1ItemListAdapter.ItemListHolder holder = (Theme1ItemListAdapter.ItemListHolder) target;
                FragmentActivity activity = (FragmentActivity) holder.adapter.context;
                String productId = holder.product.getId();
                // A product already in the default Realm store needs no request.
                if (RealmQueries.findProduct(Realm.getDefaultInstance(), productId) != null) {
                    QuickAddToCartBottomSheetFragment.show(activity, productId);
                } else {
                    // The result is moved to the UI thread with runOnUiThread before the sheet is
                    // shown; a failed load (false) shows nothing and gives no message.
                    RequestCoordinator.execute(new ProductQuery(productId), loaded -> activity.runOnUiThread(() -> {
                        if (loaded) {
                            QuickAddToCartBottomSheetFragment.show(activity, productId);
                        }
                    }));
                }
                break;
        }
    }
}
