package com.belrito.base.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrito.base.adapter.AllCollectionsType1Adapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.callbacks.CollectionLoadCallback;
import app.ui.callbacks.CollectionScrollListener;
import placeholders.LoadingPlaceholder;

/** The collections screen of type 1: the store's collections in rows, page by page as it scrolls. */
public class AllCollectionType1Fragment extends CollectionListFragment {
    /** The page shown last, from 0. */
    public int page;
    /** The first page's placeholder rows. */
    public LoadingPlaceholder placeholder;
    /** The collections listed so far. */
    public List<Object> collections = new ArrayList<>();
    /** How the list shows its collections (from the menu entry). */
    public Object displayConfig;
    /** Where the list stood at the last scroll (CollectionScrollListener). */
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItemPosition;

    @Override
    protected void showList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        AllCollectionsType1Adapter adapter = new AllCollectionsType1Adapter(collections);
        placeholder = showPlaceholder(adapter);
        recyclerView.addOnScrollListener(new CollectionScrollListener(this));
        load(adapter);
    }

    /** Loads the next page into the adapter. */
    public void loadNextPage(AllCollectionsType1Adapter adapter) {
        page++;
        load(adapter);
    }

    private void load(AllCollectionsType1Adapter adapter) {
        List<Object> items = new ArrayList<>();
        fetchPage(items, collections, null, ok -> {
            adapter.allLoaded = !hasNextPage;
            new CollectionLoadCallback(this, items, adapter).onResult(ok);
        });
    }
}
