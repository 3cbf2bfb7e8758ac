package model;

import app.checkout.request.CheckoutFieldsBuilder;
import shopify.ShopifyModels;

/**
 * The current checkout as a node: what the checkout screens read from it (CheckoutFieldsBuilder's
 * fields), and its order once it is completed.
 */
public final class NodeFragment implements ShopifyModels.NodeQueryDefinition {
    public static final NodeFragment INSTANCE = new NodeFragment();

    @Override
    public void define(ShopifyModels.NodeQuery query) {
        query.startFragment("Checkout");
        new CheckoutFieldsBuilder().define(new ShopifyModels.CheckoutFields(query.builder));
        query.builder.append(",completedAt,order{id,name,orderNumber,processedAt,totalPrice{amount,currencyCode},totalTax{amount,currencyCode},totalShippingPrice{amount,currencyCode}}}");
    }
}
