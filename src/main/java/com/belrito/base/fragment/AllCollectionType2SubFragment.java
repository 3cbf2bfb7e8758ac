/*
 * Lists every collection vertically beneath the type 2 screen's row. It reuses the type 1
 * fragment's page, placeholder and collections fields, but has its own adapter, scroll listener
 * and loading flag. showList sets up the placeholder and listener and loads the first page;
 * loadMore moves page on and loads again, each page passing through fetchPage and then
 * CollectionType2LoadCallback.
 */
package com.belrito.base.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrito.base.adapter.AllCollectionsType2SubAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.callbacks.CollectionType2LoadCallback;
import app.ui.callbacks.CollectionType2ScrollListener;

/** Every collection under the type 2 screen's row: the type 1 list with its own adapter and listener. */
public class AllCollectionType2SubFragment extends AllCollectionType1Fragment {
    @Override
    protected void showList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        AllCollectionsType2SubAdapter adapter = new AllCollectionsType2SubAdapter(collections);
        placeholder = showPlaceholder(adapter);
        recyclerView.addOnScrollListener(new CollectionType2ScrollListener(this));
        load(adapter);
    }

    /** Loads the next page into the adapter. */
    public void loadMore(AllCollectionsType2SubAdapter adapter) {
        page++;
        load(adapter);
    }

    private void load(AllCollectionsType2SubAdapter adapter) {
        List<Object> items = new ArrayList<>();
        // The flag is raised before the request. Once the reply comes it stays true only when the
        // store reports no page after this one.
        adapter.isLoading = true;
        fetchPage(items, collections, null, ok -> {
            adapter.isLoading = !hasNextPage;
            new CollectionType2LoadCallback(this, items, adapter).onResult(ok);
        });
    }
}
