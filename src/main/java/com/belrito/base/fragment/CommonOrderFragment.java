package com.belrito.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;

import analytics.AppUtils;
import analytics.RealmQueries;
import app.checkout.request.CustomerOrdersHandler;
import app.checkout.request.CustomerOrdersQuery;
import app.ui.callbacks.ViewHideTask;
import io.realm.Realm;
import model.Customer;
import com.belrito.R;
import shopify.ShopifyModels;

/**
 * The signed-in customer's orders (MY_ORDER, or a home opened with "from" = "review"): fetched from the
 * store with the customer's access token and listed through OrderShopifyAdapter.
 */
public class CommonOrderFragment extends BaseFragment {
    /** The order list. */
    public RecyclerView recyclerView;
    /** Shown while the order's request runs. */
    public View progressLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order, container, false);
        recyclerView = root.findViewById(R.id.orderRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        progressLayout = root.findViewById(R.id.orderProgressLayout);
        loadOrders();
        return root;
    }

    /** Asks the store for the customer's orders; without a signed-in customer there is nothing to ask. */
    public void loadOrders() {
        Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
        if (customer == null || customer.getAccessToken() == null) {
            new ViewHideTask(this, 0).run();
            return;
        }
        ShopifyModels.Query query = ShopifyModels.query(AppUtils.queryDirectives(), new CustomerOrdersQuery(customer.getAccessToken()));
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(new CustomerOrdersHandler(this));
    }
}
