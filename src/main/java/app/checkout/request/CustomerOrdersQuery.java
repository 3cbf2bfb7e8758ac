package app.checkout.request;

import graphql.BaseQuery;
import shopify.ShopifyModels;

/**
 * The signed-in customer's orders, newest first: {@code customer(customerAccessToken:...){orders(...){...}}}
 * with each order's name, number, date, totals, shipping address and lines (what the order list, its detail and a
 * reorder read).
 */
public final class CustomerOrdersQuery implements ShopifyModels.QueryRootQueryDefinition {
    public final String customerAccessToken;

    public CustomerOrdersQuery(String customerAccessToken) {
        this.customerAccessToken = customerAccessToken;
    }

    @Override
    public void define(ShopifyModels.Query query) {
        query.startField("customer");
        query.builder.append("(customerAccessToken:");
        BaseQuery.appendQuotedString(query.builder, customerAccessToken);
        query.builder.append("){id,orders(first:100,sortKey:PROCESSED_AT,reverse:true){edges{node{"
                + "id,name,orderNumber,processedAt,currencyCode,totalPrice{amount,currencyCode},"
                + "subtotalPrice{amount,currencyCode},totalShippingPrice{amount,currencyCode},totalTax{amount,currencyCode},"
                + "shippingAddress{firstName,lastName,address1,address2,city,province,zip,country},"
                + "lineItems(first:100){edges{node{title,quantity,variant{id,title,price{amount,currencyCode},"
                + "compareAtPrice{amount,currencyCode},product{id}}}}}}}}}");
    }
}
