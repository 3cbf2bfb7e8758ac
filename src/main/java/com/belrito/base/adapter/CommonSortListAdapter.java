/*
 * Lists sort options in a RecyclerView and marks with a check view the option whose title equals
 * the selected item's title. A tap replaces selected and redraws all rows, so the old mark clears
 * and the new one shows. It then passes the option to the listener. The option list is fixed once
 * the adapter is made; only the selection changes.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.view.BelritoTextView;

import java.util.ArrayList;

import analytics.ItemSelectListener;
import model.Item;
import com.belrito.R;

/**
 * The sort choices of a list (type: the list's source, e.g. CATEGORY or SEARCH), the chosen one
 * marked; a tap marks the choice and tells the listener.
 */
public class CommonSortListAdapter extends RecyclerView.Adapter<CommonSortListAdapter.SortHolder> {
    public final Context context;
    public final String type;
    /**
     * Matched to options by title, not by identity, so a different object with the same title
     * still marks the row; null marks no row.
     */
    public Item selected;
    public final ArrayList<Item> options;
    public final ItemSelectListener listener;

    public CommonSortListAdapter(Context context, String type, Item selected, ArrayList<Item> options, ItemSelectListener listener) {
        this.context = context;
        this.type = type;
        this.selected = selected;
        // A null options list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.options = options != null ? options : new ArrayList<>();
        this.listener = listener;
    }

    @NonNull
    @Override
    public SortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortHolder(LayoutInflater.from(context).inflate(R.layout.item_sort_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SortHolder holder, int position) {
        Item option = options.get(position);
        holder.titleTv.setText(option.title);
        // INVISIBLE rather than GONE keeps the check's space in the row layout whether or not the
        // row is marked.
        holder.checkView.setVisibility(selected != null && option.title.equals(selected.title) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            selected = option;
            // Every row is redrawn because the position of the previously marked row is not
            // tracked.
            notifyDataSetChanged();
            // The listener is called only after selected already holds the new option.
            listener.onItemSelected(option);
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /** One choice: its title and the mark of the chosen one. */
    public static class SortHolder extends RecyclerView.ViewHolder {
        public final BelritoTextView titleTv;
        public final View checkView;

        public SortHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.sortOptionTv);
            checkView = itemView.findViewById(R.id.sortOptionCheck);
        }
    }
}
