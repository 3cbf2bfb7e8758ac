package com.belrito.base.fragment;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The ALL_COLLECTION list (type 1): the store's collections, page by page. Only the state its load
 * callbacks (CollectionLoadCallback, CollectionLoadFinisher) use is here; the screen comes with
 * its own task.
 */
public class AllCollectionType1Fragment extends BaseFragment {
    /** Shown while a page after the first loads. */
    public View loadingLayout;
    /** The page shown last, from 0. */
    public int page;
    /** The first page's placeholder rows (a placeholders.ListLoadingPlaceholder). */
    public Object placeholder;
    /** The collections listed so far. */
    public List<Object> collections = new ArrayList<>();
    /** How the list shows its collections (from the menu entry). */
    public Object displayConfig;
}
