package com.belrito.base.fragment.search;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** The recent and popular searches list; the screen itself comes with the start-up issue. */
public class SearchRecentAndPopularFragments extends Fragment {
    /** The user's recent search terms, newest first. */
    public final List<String> recentSearches = new ArrayList<>();

    public Activity getHostActivity() {
        return getActivity();
    }

    public void clearRecentSearches() {
        recentSearches.clear();
    }

    /** The list's adapter; this$0 is the fragment it belongs to. */
    public static class SearchAdapter {
        public final SearchRecentAndPopularFragments this$0;

        public SearchAdapter(SearchRecentAndPopularFragments fragment) {
            this.this$0 = fragment;
        }

        /** A row of the list; this$1 is its adapter. */
        public static class ItemHolder {
            public final SearchAdapter this$1;

            public ItemHolder(SearchAdapter adapter) {
                this.this$1 = adapter;
            }
        }
    }
}
