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
import placeholders.ListLoadingPlaceholder;
import placeholders.LoadingPlaceholder;
import util.ListUtils;

/**
 * One runnable with two unrelated jobs, chosen by mode. The types of fragment, data and adapter
 * change with the mode, so callers must pass objects that match it.
 */
public final class CollectionDelayedTask implements Runnable {
    public final int mode;
    public final Object fragment;
    public final boolean flag;
    public final Object data;
    public final Object adapter;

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
                AllCollectionType2Fragment fragment2 = (AllCollectionType2Fragment) this.fragment;
                boolean loaded = this.flag;
                List items = (List) this.data;
                AllCollectionsType2Adapter adapter2 = (AllCollectionsType2Adapter) this.adapter;

                if (fragment2.loadingLayout != null) {
                    fragment2.loadingLayout.setVisibility(View.GONE);
                }
                // The placeholder belongs to the first page only. The loading layout is hidden for
                // every result.
                if (fragment2.page == 0) {
                    LoadingPlaceholder placeholder = fragment2.placeholder;
                    if (placeholder != null) {
                        ((ListLoadingPlaceholder) placeholder).hide();
                    }
                }
                // A failed load leaves both the saved collections and the adapter untouched.
                if (loaded) {
                    RealmQueries.saveItems(ListUtils.copyOf(items));
                    adapter2.updateItems(fragment2.collections, fragment2.page);
                }
                break;
            default:
                // In this branch, data holds the results and adapter holds the error messages.
                CommonShippingFragment fragment3 = (CommonShippingFragment) this.fragment;
                boolean flag2 = this.flag;
                Object[] addresses = (Object[]) this.data;
                Object[] errors = (Object[]) this.adapter;
                if (flag2) {
                    // On success, the first result becomes the app-wide selected address before
                    // the screen is left.
                    BelritoApplication.instance.shippingAddress = (shopify.ShopifyModels.Address) addresses[0];
                    fragment3.hostActivity.onBackPressed();
                } else if (fragment3.getActivity() != null) {
                    fragment3.getActivity().runOnUiThread(new AlertTask(fragment3, errors, 2));
                }
                break;
        }
    }
}
