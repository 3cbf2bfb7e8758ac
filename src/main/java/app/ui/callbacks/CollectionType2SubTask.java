/*
 * Closes a page load on the type-2 sub-collection screen. It hides the loading layout, hides the
 * placeholder for the first page, and on success stores the items and redraws the adapter from the
 * fragment's collections, display config and page. A failed load only closes the loading views.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrito.base.adapter.AllCollectionsType2SubAdapter;
import com.belrito.base.fragment.AllCollectionType2SubFragment;

import java.util.List;

import analytics.RealmQueries;
import placeholders.LoadingPlaceholder;
import util.ListUtils;

public final class CollectionType2SubTask implements Runnable {

    public final AllCollectionType2SubFragment fragment;
    public final boolean loaded;
    public final List items;
    public final AllCollectionsType2SubAdapter adapter;

    public CollectionType2SubTask(AllCollectionType2SubFragment fragment, boolean loaded, List items, AllCollectionsType2SubAdapter adapter) {
        this.fragment = fragment;
        this.loaded = loaded;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Local copies of the final fields; the work below reads only these.
        AllCollectionType2SubFragment fragment = this.fragment;
        boolean loaded = this.loaded;
        List items = this.items;
        AllCollectionsType2SubAdapter adapter = this.adapter;
        if (fragment.loadingLayout != null) {
            fragment.loadingLayout.setVisibility(View.GONE);
        }
        // The placeholder is hidden only when page 0 loads; later pages leave it as it is.
        if (fragment.page == 0) {
            LoadingPlaceholder placeholder = fragment.placeholder;
            if (placeholder != null) {
                placeholder.hide();
            }
        }
        // The items are persisted but not passed to the adapter, which reads the fragment's
        // collections and page.
        if (loaded) {
            RealmQueries.saveItems(ListUtils.copyOf(items));
            adapter.updateItems(fragment.displayConfig, fragment.collections, fragment.page);
        }
    }
}
