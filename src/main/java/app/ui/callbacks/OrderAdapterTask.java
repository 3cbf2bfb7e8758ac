package app.ui.callbacks;

import com.belrito.base.adapter.OrderShopifyAdapter;
import com.belrito.base.fragment.CommonOrderFragment;

import java.util.List;

public final class OrderAdapterTask implements Runnable{
    public final OrderResultCallback holder;
    public final boolean flag;
    public final Object[] items;
    public final shopify.ShopifyModels.OrderConnection order;

    public OrderAdapterTask(OrderResultCallback holder, boolean flag, Object[] items, shopify.ShopifyModels.OrderConnection order) {
        this.holder = holder;
        this.flag = flag;
        this.items = items;
        this.order = order;
    }

    @Override
    public void run() {
        OrderResultCallback holder = this.holder;
        boolean success = this.flag;
        Object[] items = this.items;
        shopify.ShopifyModels.OrderConnection order = this.order;
        // On success, the first result must be the order list. On failure, the list from order is
        // shown instead, so the screen still gets an adapter.
        if (success) {
            CommonOrderFragment fragment = holder.fragment;
            fragment.recyclerView.setAdapter(new OrderShopifyAdapter((List) items[0], fragment.getActivity(), holder.fragment.progressLayout));
            return;
        }
        holder.fragment.recyclerView.setAdapter(new OrderShopifyAdapter(order.getEdges(), holder.fragment.getActivity(), holder.fragment.progressLayout));
    }
}
