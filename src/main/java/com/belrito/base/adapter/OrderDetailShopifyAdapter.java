/*
 * Lays out one order as a flat list of TextView rows built in code. Position 0 is the header,
 * positions 1 to lineCount are the line items, then an optional address row, and the totals row
 * comes last. Each row's text comes from a string resource, and money renders the amounts; a
 * missing variant or amount shows as empty text. getItemCount and onBindViewHolder must agree on
 * this position scheme.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CommonChooseAdressActivity;

import com.belrito.R;
import shopify.ShopifyModels;

/**
 * An order's detail: its name and date, one row per line (title, variant, quantity, price), its
 * shipping address when it has one, and its totals.
 */
public class OrderDetailShopifyAdapter extends RecyclerView.Adapter<OrderDetailShopifyAdapter.OrderViewHolder> {
    public final Context context;
    public final ShopifyModels.Order order;

    public OrderDetailShopifyAdapter(Context context, ShopifyModels.Order order) {
        this.context = context;
        this.order = order;
    }

    /**
     * Read again on every call from the order's line-item edges, so positions always follow the
     * order's current lines.
     */
    private int lineCount() {
        return order.getLineItems().getEdges().size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(32, 24, 32, 24);
        row.setBackgroundResource(R.drawable.order_row_bg);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OrderViewHolder(row);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        // For an order with 2 lines and an address: 0 is the header, 1 and 2 are lines, 3 is the
        // address and 4 the totals, 5 rows in all. Without an address, 3 is the totals.
        if (position == 0) {
            row.setText(context.getString(R.string.order_title, order.getName()) + "\n"
                    + OrderShopifyAdapter.formatDate(order.getProcessedAt()));
        } else if (position <= lineCount()) {
            // position - 1 maps row 1 to the first edge, because row 0 is the header.
            ShopifyModels.OrderLineItem line = order.getLineItems().getEdges().get(position - 1).getNode();
            ShopifyModels.ProductVariant variant = line.getVariant();
            row.setText(context.getString(R.string.order_detail_line, line.getTitle(), variant == null ? "" : variant.getTitle(),
                    line.getQuantity(), variant == null ? "" : money(variant.getPrice())));
        } else if (position == lineCount() + 1 && order.getShippingAddress() != null) {
            row.setText(context.getString(R.string.order_detail_address, CommonChooseAdressActivity.describe(order.getShippingAddress())));
        } else {
            row.setText(context.getString(R.string.order_detail_totals, money(order.getSubtotalPrice()), money(order.getTotalShipping()),
                    money(order.getTotalTax()), money(order.getTotalPrice())));
        }
    }

    private String money(ShopifyModels.MoneyV2 amount) {
        // The amount and currency code fill the order_total format; a null amount gives empty text
        // instead of failing.
        return amount == null ? "" : context.getString(R.string.order_total, amount.getAmount(), amount.getCurrencyCode());
    }

    /** The header, the lines, the address (when the order has one) and the totals. */
    @Override
    public int getItemCount() {
        // The base of 2 covers the header and the totals; an address adds one row.
        return lineCount() + (order.getShippingAddress() != null ? 3 : 2);
    }

    /** One row of the detail; context is the screen that shows the list. */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Taken from the row view when the holder is made; binding uses the adapter's own context
         * instead.
         */
        public Context context;

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
        }
    }
}
