package com.belrito.base.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The order detail list; the list itself comes with the start-up issue. */
public class OrderDetailShopifyAdapter {

    /** One order row; context is the screen that shows the list. */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public Context context;

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
        }
    }
}
