/*
 * Shows pickup locations as plain TextView rows built in code, each with the title and address on
 * two lines. The selection lives in AppUtils, not in the adapter. A row is activated when its id
 * equals AppUtils' selected id, and a tap stores the location there and redraws every row, so only
 * the new one stays activated.
 */
package com.belrito.base.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import analytics.AppUtils;
import model.PickupLocation;
import com.belrito.R;

/** The checkout's local pickup locations (name and address), the selected one (AppUtils) marked; a tap selects one. */
public class LocalPickUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    /**
     * A raw List whose elements must be PickupLocation, since onBindViewHolder casts them; a null
     * list becomes an empty one.
     */
    public List locations;
    /** The checkout page the pickup choice belongs to. */
    public final WebView webView;

    public LocalPickUpAdapter(Activity activity, List locations, WebView webView) {
        this.activity = activity;
        this.locations = locations != null ? locations : new ArrayList<>();
        this.webView = webView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(32, 24, 32, 24);
        row.setBackgroundResource(R.drawable.checkout_row_bg);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PickupLocation location = (PickupLocation) locations.get(position);
        // equals is called on the location's id, so that id must not be null; a null selected id
        // just leaves the row not activated.
        holder.itemView.setActivated(location.getId().equals(AppUtils.getSelectedPickupLocationId()));
        ((TextView) holder.itemView).setText(location.getTitle() + "\n" + location.getAddress());
        holder.itemView.setOnClickListener(v -> {
            AppUtils.setSelectedPickupLocation(location);
            // Every row is redrawn so the previously activated row is cleared as well.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }
}
