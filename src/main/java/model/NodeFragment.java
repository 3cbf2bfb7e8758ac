package model;

import shopify.ShopifyModels;

/** The current checkout as a node: what the checkout screens read from it. */
public final class NodeFragment implements ShopifyModels.NodeQueryDefinition {
    public static final NodeFragment INSTANCE = new NodeFragment();

    private static final String MONEY = "{amount,currencyCode}";

    @Override
    public void define(ShopifyModels.NodeQuery query) {
        query.startFragment("Checkout");
        query.builder.append("webUrl,ready,currencyCode")
                .append(",totalPrice").append(MONEY)
                .append(",totalTax").append(MONEY)
                .append(",subtotalPrice").append(MONEY)
                .append(",paymentDue").append(MONEY)
                .append(",shippingAddress{id,address1,address2,city,company,country,firstName,lastName,phone,province,zip}")
                .append(",shippingLine{handle,title,price").append(MONEY).append('}')
                .append(",lineItems(first:250){edges{node{id,title,quantity,variant{id,price").append(MONEY)
                .append(",product{id}}}}}")
                .append('}');
    }
}
