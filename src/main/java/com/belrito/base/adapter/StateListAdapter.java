/*
 * Lists states as padded TextView rows built in code, and sets the activated state on the row
 * whose name equals selected. A tap reports success and the state's name through
 * callback.onResult. The adapter keeps no new selection of its own. items starts empty and is
 * filled or replaced by the caller.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.checkout.request.ResultCallback;
import model.Country;
import com.belrito.R;

/** The state picker's states, the one the field holds marked; a tap hands the state's name to the callback. */
public class StateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final String selected;
    public final ResultCallback callback;
    /**
     * Changed from outside; the caller must call a notify method afterwards for the rows to
     * follow.
     */
    public ArrayList<Country.State> items = new ArrayList<>();

    public StateListAdapter(Context context, String selected, ResultCallback callback) {
        this.context = context;
        this.selected = selected;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setPadding(32, 24, 32, 24);
        row.setBackgroundResource(R.drawable.checkout_row_bg);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String name = items.get(position).getName();
        ((TextView) holder.itemView).setText(name);
        // Matched by name, so selected must be the exact name text; a null selected marks no row.
        holder.itemView.setActivated(name.equals(selected));
        // true is passed as the success flag, with the state's name as the result.
        holder.itemView.setOnClickListener(v -> callback.onResult(true, name));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
