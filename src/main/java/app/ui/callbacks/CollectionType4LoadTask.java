/*
 * Applies the result of a type-4 collection page load on the UI thread. It clears the loading
 * indicators every time. Only a successful load converts the received items, saves them through
 * RealmQueries and refreshes the adapter. The refresh uses the fragment's collection items, ids
 * and current page index.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrito.base.adapter.AllCollectionsType4Adapter;
import com.belrito.base.fragment.AllCollectionType4Fragment;

import java.util.List;

import analytics.RealmQueries;
import lists.ListConverter;

public final class CollectionType4LoadTask implements Runnable {
    public final AllCollectionType4Fragment fragment;
    public final boolean success;
    public final List items;
    public final AllCollectionsType4Adapter adapter;

    public CollectionType4LoadTask(AllCollectionType4Fragment fragment, boolean success,
            List items, AllCollectionsType4Adapter adapter) {
        this.fragment = fragment;
        this.success = success;
        this.items = items;
        this.adapter = adapter;
    }
    @Override
    public final void run() {
        AllCollectionType4Fragment fragment = this.fragment;
        boolean success = this.success;
        List items = this.items;
        AllCollectionsType4Adapter adapter = this.adapter;
        // The footer is hidden on failure too, because the scroll listener only starts another
        // load while this layout is GONE.
        if (fragment.loadingLayout != null) {
            fragment.loadingLayout.setVisibility(View.GONE);
        }
        // The skeleton placeholder exists for the first page, so it is hidden only when pageIndex
        // is 0 and it has been created.
        if (fragment.pageIndex == 0 &&
                fragment.skeletonScreen != null) {
            fragment.skeletonScreen.hide();
        }
        if (success) {
            RealmQueries.saveItems(ListConverter.convert(items));
            adapter.refresh(fragment.collectionItems, fragment.collectionIds, fragment
                    .pageIndex);
        }
    }
}
