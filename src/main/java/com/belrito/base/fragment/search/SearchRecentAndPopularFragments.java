package com.belrito.base.fragment.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonSearchFilterActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.EventLoader;
import model.FeatureFlags;
import com.belrito.R;

/**
 * Below the search field: the shopper's recent searches (kept in the preferences, newest first, with a row
 * that clears them after asking) and the store's popular searches (the configuration's feature
 * "popularSearches", comma-separated). A tap on one searches for it.
 */
public class SearchRecentAndPopularFragments extends Fragment {
    private static final int KEPT = 10;

    /** The user's recent search terms, newest first. */
    public final List<String> recentSearches = new ArrayList<>();
    public final List<String> popularSearches = new ArrayList<>();
    public SearchAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_search_recent, container, false);
        recentSearches.addAll(load());
        String popular = FeatureFlags.getFeature("popularSearches");
        if (!TextUtils.isEmpty(popular)) {
            for (String term : popular.split(",")) {
                popularSearches.add(term.trim());
            }
        }
        adapter = new SearchAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return list;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public void clearRecentSearches() {
        recentSearches.clear();
        BelritoApplication.instance.preferences.edit().remove("recentSearches").apply();
        adapter.notifyDataSetChanged();
    }

    private static List<String> load() {
        String kept = BelritoApplication.instance.preferences.getString("recentSearches", "");
        return kept.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(kept.split("\n")));
    }

    /** Keeps the term first among the recent searches (the last of more than ten goes). */
    public static void remember(String term) {
        if (TextUtils.isEmpty(term)) {
            return;
        }
        List<String> terms = load();
        terms.remove(term);
        terms.add(0, term);
        BelritoApplication.instance.preferences.edit()
                .putString("recentSearches", TextUtils.join("\n", terms.subList(0, Math.min(KEPT, terms.size())))).apply();
    }

    /** The list's adapter, with the fragment it belongs to. Rows: the recent title and clear row, the recent terms, the popular title, the popular terms. */
    public static class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ItemHolder> {
        public final SearchRecentAndPopularFragments fragment;

        public SearchAdapter(SearchRecentAndPopularFragments fragment) {
            this.fragment = fragment;
        }

        /** Each row's text, and whether it is a term (a search), a title or the clear row (null). */
        private List<Object[]> rows() {
            List<Object[]> rows = new ArrayList<>();
            if (!fragment.recentSearches.isEmpty()) {
                rows.add(new Object[] {fragment.getString(R.string.search_recent_title), Boolean.FALSE});
                rows.add(new Object[] {fragment.getString(R.string.search_recent_clear), null});
                for (String term : fragment.recentSearches) {
                    rows.add(new Object[] {term, Boolean.TRUE});
                }
            }
            if (!fragment.popularSearches.isEmpty()) {
                rows.add(new Object[] {fragment.getString(R.string.search_popular_title), Boolean.FALSE});
                for (String term : fragment.popularSearches) {
                    rows.add(new Object[] {term, Boolean.TRUE});
                }
            }
            return rows;
        }

        @Override
        public int getItemCount() {
            return rows().size();
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_term, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            Object[] row = rows().get(position);
            String text = (String) row[0];
            holder.termTv.setText(text);
            holder.termTv.setTextColor(fragment.getResources().getColor(Boolean.FALSE.equals(row[1]) ? R.color.search_title : R.color.search_text));
            if (Boolean.TRUE.equals(row[1])) {
                holder.itemView.setOnClickListener(v -> ((CommonSearchFilterActivity) fragment.getHostActivity()).searchFor(text));
            } else if (row[1] == null) {
                holder.itemView.setOnClickListener(v -> holder.askToClear());
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }

        /** A row of the list, with the adapter it belongs to. */
        public static class ItemHolder extends RecyclerView.ViewHolder {
            public final SearchAdapter adapter;
            public final TextView termTv;

            public ItemHolder(SearchAdapter adapter, View view) {
                super(view);
                this.adapter = adapter;
                this.termTv = view.findViewById(R.id.termTv);
            }

            /** Asks whether to clear the recent searches; the answer goes to the host's UI thread (EventLoader). */
            public void askToClear() {
                new AlertDialog.Builder(adapter.fragment.getHostActivity())
                        .setMessage(R.string.search_recent_clear_question)
                        .setPositiveButton(R.string.button_title_ok, (dialog, which) -> new EventLoader(this, dialog).onConfirm(true))
                        .setNegativeButton(R.string.button_title_cancel, (dialog, which) -> new EventLoader(this, dialog).onConfirm(false))
                        .show();
            }
        }
    }
}
