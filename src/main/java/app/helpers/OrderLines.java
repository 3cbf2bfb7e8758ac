package app.helpers;

import java.util.Iterator;

import shopify.ShopifyModels;

/** Walks an order's lines. */
public final class OrderLines {
    private OrderLines() {
    }

    /** The order's line edges (ShopifyModels.OrderLineItemEdge), in order. */
    public static Iterator<ShopifyModels.OrderLineItemEdge> lineItemIterator(ShopifyModels.Order order) {
        return order.getLineItems().getEdges().iterator();
    }
}
