/*
 * Hides the loading views before looking at the result, so they close even when the load failed.
 * Only a successful load persists the items and redraws the adapter.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrito.base.adapter.AllCollectionsType1Adapter;
import com.belrito.base.fragment.AllCollectionType1Fragment;

import java.util.List;

import analytics.RealmQueries;
import util.ListUtils;

/**
 * A runnable that finalizes the UI after a collection is loaded.
 * It hides loading indicators, stores the loaded items and updates the adapter.
 */
public final class CollectionLoadFinisher implements Runnable {
    public final AllCollectionType1Fragment fragment;
    public final boolean hasResults;
    public final List items;
    public final AllCollectionsType1Adapter adapter;

    public CollectionLoadFinisher(AllCollectionType1Fragment fragment, boolean hasResults, List items, AllCollectionsType1Adapter adapter) {
        this.fragment = fragment;
        this.hasResults = hasResults;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void run() {

        if (fragment.loadingLayout != null) {
            fragment.loadingLayout.setVisibility(View.GONE);
        }
        // The placeholder is hidden only when page 0 loads.
        if (fragment.page == 0) {
            if (fragment.placeholder != null) {
                fragment.placeholder.hide();
            }
        }
        if (hasResults) {
            RealmQueries.saveItems(ListUtils.copyOf(items));
            // The adapter is rebuilt from the fragment's display config, its collections and the
            // current page. The loaded list itself is only persisted.
            adapter.updateItems(fragment.displayConfig, fragment.collections, fragment.page);
        }
    }
}
