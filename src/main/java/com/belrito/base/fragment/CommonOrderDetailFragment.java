package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.OrderDetailShopifyAdapter;

import shopify.ShopifyModels;

/** One of the customer's orders in detail (OrderDetailShopifyAdapter), opened from its row in the order list. */
public class CommonOrderDetailFragment extends BaseFragment {
    /** The order shown; set before the screen is shown. */
    public ShopifyModels.Order order;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new OrderDetailShopifyAdapter(inflater.getContext(), order));
        return recyclerView;
    }
}
