/*
 * Sets the order list adapter on the UI thread after an orders request. On success it uses the
 * list from the first result. Otherwise it falls back to the edges of the order connection
 * captured when the callback was built.
 */
package app.ui.callbacks;

import com.belrito.base.adapter.OrderShopifyAdapter;
import com.belrito.base.fragment.CommonOrderFragment;

import java.util.List;

public final class OrderAdapterTask implements Runnable{
    public final OrderResultCallback resultCallback;
    public final boolean success;
    public final Object[] items;
    public final shopify.ShopifyModels.OrderConnection order;

    public OrderAdapterTask(OrderResultCallback resultCallback, boolean success, Object[] items, shopify.ShopifyModels.OrderConnection order) {
        this.resultCallback = resultCallback;
        this.success = success;
        this.items = items;
        this.order = order;
    }

    @Override
    public void run() {
        OrderResultCallback resultCallback = this.resultCallback;
        boolean success = this.success;
        Object[] items = this.items;
        shopify.ShopifyModels.OrderConnection order = this.order;
        // A successful result must carry the order list as its first element.
        if (success) {
            CommonOrderFragment fragment = resultCallback.fragment;
            fragment.recyclerView.setAdapter(new OrderShopifyAdapter((List) items[0], fragment.getActivity(), resultCallback.fragment.progressLayout));
            return;
        }
        // On failure the fragment still gets an adapter, built from the edges of the previously
        // held order connection.
        resultCallback.fragment.recyclerView.setAdapter(new OrderShopifyAdapter(order.getEdges(), resultCallback.fragment.getActivity(), resultCallback.fragment.progressLayout));
    }
}
