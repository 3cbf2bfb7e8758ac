package com.belrito.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.fragment.CommonOrderDetailFragment;

import org.greenrobot.eventbus.EventBus;

import app.reorder.ReorderClickListener;
import event.TitleChangeEvent;
import com.belrito.R;
import shopify.ShopifyModels;

/**
 * The customer's order list: one row per order (OrderEdge) with its name, the day it was placed and
 * its total; a tap opens its detail, its button reorders it (ReorderClickListener). The list is there once the
 * adapter is made, so the screen's progress goes.
 */
public class OrderShopifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The screen that shows the list. */
    public Context context;
    /** Shown while a reorder fills the basket. */
    public View progressBar;
    /** The orders, newest first (ShopifyModels.OrderEdge). */
    public List items;

    public OrderShopifyAdapter(List items, FragmentActivity activity, View progressBar) {
        this.items = items;
        this.context = activity;
        this.progressBar = progressBar;
        progressBar.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderHolder row = (OrderHolder) holder;
        ShopifyModels.Order order = ((ShopifyModels.OrderEdge) items.get(position)).getNode();
        String name = order.getName() != null ? order.getName() : "#" + order.getOrderNumber();
        row.nameText.setText(context.getString(R.string.order_title, name));
        row.dateText.setText(formatDate(order.getProcessedAt()));
        ShopifyModels.MoneyV2 total = order.getTotalPrice();
        row.totalText.setText(total == null ? "" : context.getString(R.string.order_total, total.getAmount(), total.getCurrencyCode()));
        row.itemView.setOnClickListener(v -> openDetail(order));
        row.reorderButton.setOnClickListener(new ReorderClickListener(this, order, 1));
    }

    /** Opens the order's detail in the home, under the order's title. */
    public void openDetail(ShopifyModels.Order order) {
        CommonOrderDetailFragment detail = new CommonOrderDetailFragment();
        detail.order = order;
        EventBus.getDefault().post(new TitleChangeEvent(context.getString(R.string.order_title, order.getName())));
        ((BelritoBaseActivity) context).replaceFragment(R.id.container, (BelritoBaseActivity) context, detail, "orderDetail", null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The day of an ISO 8601 time ("2026-12-16T12:40:32Z") in the device's locale; the text as is if it does not parse. */
    static String formatDate(String processedAt) {
        if (processedAt == null) {
            return "";
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(iso.parse(processedAt));
        } catch (ParseException e) {
            return processedAt;
        }
    }

    /** One order row. */
    public static class OrderHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView dateText;
        public final TextView totalText;
        public final View reorderButton;

        public OrderHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.orderNameTv);
            dateText = itemView.findViewById(R.id.orderDateTv);
            totalText = itemView.findViewById(R.id.orderTotalTv);
            reorderButton = itemView.findViewById(R.id.orderReorderBtn);
        }
    }
}
