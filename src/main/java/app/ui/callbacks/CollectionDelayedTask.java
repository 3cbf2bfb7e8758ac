/*
 * Finishes one of two background results on the calling thread, picked by mode. Mode 0 closes a
 * page load of the type-2 collection screen. Any other mode closes a shipping address save. The
 * four untyped fields carry a fragment, a success flag and two payloads whose types depend on the
 * mode. Each branch casts them on entry, so a mode must be paired with matching arguments.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.adapter.AllCollectionsType2Adapter;
import com.belrito.base.fragment.AllCollectionType2Fragment;
import com.belrito.base.fragment.BaseFragment;
import com.belrito.base.fragment.CommonShippingFragment;

import java.util.List;

import alerts.AlertTask;
import analytics.RealmQueries;
import placeholders.LoadingPlaceholder;
import util.ListUtils;

public final class CollectionDelayedTask implements Runnable {
    public final int mode;
    public final Object fragment;
    public final boolean flag;
    public final Object data;
    public final Object adapter;

    /**
     * The adapter parameter holds the collection adapter in mode 0 and the error array otherwise.
     */
    public CollectionDelayedTask(BaseFragment fragment, boolean flag, Object data, Object adapter, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.flag = flag;
        this.data = data;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                AllCollectionType2Fragment collectionFragment = (AllCollectionType2Fragment) this.fragment;
                boolean loaded = this.flag;
                List items = (List) this.data;
                AllCollectionsType2Adapter collectionAdapter = (AllCollectionsType2Adapter) this.adapter;

                // The loading indicator is hidden whether or not the load succeeded, so a failed
                // page does not leave it showing.
                if (collectionFragment.loadingLayout != null) {
                    collectionFragment.loadingLayout.setVisibility(View.GONE);
                }
                // The placeholder is hidden only when page 0 loads; later pages leave it
                // untouched.
                if (collectionFragment.page == 0) {
                    LoadingPlaceholder placeholder = collectionFragment.placeholder;
                    if (placeholder != null) {
                        placeholder.hide();
                    }
                }
                if (loaded) {
                    RealmQueries.saveItems(ListUtils.copyOf(items));
                    // The adapter is refreshed from the fragment's collections and current page.
                    // The loaded items are only persisted here.
                    collectionAdapter.updateItems(collectionFragment.collections, collectionFragment.page);
                }
                break;
            default:
                CommonShippingFragment shippingFragment = (CommonShippingFragment) this.fragment;
                boolean saved = this.flag;
                Object[] addresses = (Object[]) this.data;
                Object[] errors = (Object[]) this.adapter;
                // On success the first address becomes the application's shipping address before
                // the screen is left with a back press.
                if (saved) {
                    BelritoApplication.instance.shippingAddress = (shopify.ShopifyModels.Address) addresses[0];
                    shippingFragment.hostActivity.onBackPressed();
                } else if (shippingFragment.getActivity() != null) {
                    shippingFragment.getActivity().runOnUiThread(new AlertTask(shippingFragment, errors, 2));
                }
                break;
        }
    }
}
