package com.belrito.base.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrito.base.adapter.AllCollectionsType2Adapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.callbacks.Type2CollectionCallback;
import placeholders.LoadingPlaceholder;

/**
 * The collections screen of type 2: the first page of collections in a row across the top, and
 * below it every collection (AllCollectionType2SubFragment), page by page as that list scrolls.
 */
public class AllCollectionType2Fragment extends CollectionListFragment {
    /** The page shown last, from 0. */
    public int page;
    public LoadingPlaceholder placeholder;
    public List<Object> collections = new ArrayList<>();

    @Override
    protected void showList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AllCollectionsType2Adapter adapter = new AllCollectionsType2Adapter(collections);
        placeholder = showPlaceholder(adapter);
        List<Object> items = new ArrayList<>();
        fetchPage(items, collections, null, ok -> new Type2CollectionCallback(this, items, adapter).onResult(ok));
        FrameLayout all = new FrameLayout(requireContext());
        all.setId(View.generateViewId());
        ((ViewGroup) recyclerView.getParent()).addView(all, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        getChildFragmentManager().beginTransaction().replace(all.getId(), new AllCollectionType2SubFragment()).commit();
    }
}
