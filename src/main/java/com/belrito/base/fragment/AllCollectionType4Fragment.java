package com.belrito.base.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

import com.belrito.base.adapter.AllCollectionsType4Adapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.callbacks.CollectionType4ScrollListener;
import app.ui.callbacks.CollectionType4LoadCallback;

/** The collections screen of type 4: the type 3 grid three a row, with its own adapter and listener. */
public class AllCollectionType4Fragment extends AllCollectionType3Fragment {
    /** Where the list stood at the last scroll (CollectionType4ScrollListener). */
    public int visibleCount;
    public int totalCount;
    public int firstVisiblePosition;

    @Override
    protected void showList() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        AllCollectionsType4Adapter adapter = new AllCollectionsType4Adapter(collectionItems);
        skeletonScreen = showPlaceholder(adapter);
        recyclerView.addOnScrollListener(new CollectionType4ScrollListener(this));
        load(adapter);
    }

    /** Loads the next page into the adapter. */
    public void loadMore(AllCollectionsType4Adapter adapter) {
        pageIndex++;
        load(adapter);
    }

    private void load(AllCollectionsType4Adapter adapter) {
        List<Object> items = new ArrayList<>();
        fetchPage(items, collectionItems, collectionIds, ok -> {
            adapter.isEnd = !hasNextPage;
            new CollectionType4LoadCallback(this, items, adapter).onResult(ok);
        });
    }
}
