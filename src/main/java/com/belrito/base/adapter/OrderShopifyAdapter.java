package com.belrito.base.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The customer's order list; the list itself comes with the start-up issue. */
public abstract class OrderShopifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The screen that shows the list. */
    public Context context;
    /** Shown while a reorder fills the basket. */
    public View progressBar;
}
