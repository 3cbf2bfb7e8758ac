package app.checkout.request;

import graphql.BaseQuery;
import shopify.ShopifyModels;

/**
 * The signed-in customer's orders, newest first: {@code customer(customerAccessToken:...){orders(...){...}}}
 * with each order's name, number, date, total and lines (what the order list and a reorder read).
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
                + "lineItems(first:100){edges{node{title,quantity,variant{id,title,price{amount,currencyCode},"
                + "compareAtPrice{amount,currencyCode},product{id}}}}}}}}}");
    }
}
