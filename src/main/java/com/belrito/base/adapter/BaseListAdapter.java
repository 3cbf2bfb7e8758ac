package com.belrito.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

/** The adapter of a product list screen (BaseListFragment); each theme binds its own rows. */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
