package com.belrito.base.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

import com.belrito.base.adapter.AllCollectionsType3Adapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.callbacks.CollectionType3LoadCallback;
import app.ui.callbacks.CollectionType3ScrollListener;
import skeleton.RecyclerSkeleton;

/** The collections screen of type 3: the store's collections two a row, page by page as it scrolls. */
public class AllCollectionType3Fragment extends CollectionListFragment {
    /** The page shown last, from 0. */
    public int pageIndex;
    /** The first page's placeholder rows. */
    public RecyclerSkeleton skeletonScreen;
    public List<Object> collectionItems = new ArrayList<>();
    public List<Object> collectionIds = new ArrayList<>();
    /** Where the list stood at the last scroll (CollectionType3ScrollListener). */
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItemPosition;

    @Override
    protected void showList() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        AllCollectionsType3Adapter adapter = new AllCollectionsType3Adapter(collectionItems);
        skeletonScreen = showPlaceholder(adapter);
        recyclerView.addOnScrollListener(new CollectionType3ScrollListener(this));
        load(adapter);
    }

    /** Loads the next page into the adapter. */
    public void loadMore(AllCollectionsType3Adapter adapter) {
        pageIndex++;
        load(adapter);
    }

    private void load(AllCollectionsType3Adapter adapter) {
        List<Object> items = new ArrayList<>();
        adapter.isLoading = true;
        fetchPage(items, collectionItems, collectionIds, ok -> {
            adapter.isLoading = !hasNextPage;
            new CollectionType3LoadCallback(this, items, adapter).onResult(ok);
        });
    }
}
