/*
 * Adds a single page field to the query being built, selecting the page by the given id.
 */
package app.checkout.request;

import graphql.BaseQuery;
import shopify.ShopifyModels;

/** The store page with the given global id: {@code page(id:...){id,title,body,bodySummary,onlineStoreUrl}}. */
public final class PageQuery implements ShopifyModels.QueryRootQueryDefinition {
    public final String id;

    public PageQuery(String id) {
        this.id = id;
    }

    @Override
    public void define(ShopifyModels.Query query) {
        query.startField("page");
        query.builder.append("(id:");
        // The id is written with appendQuotedString rather than a plain append, so it goes in as a
        // quoted string argument.
        BaseQuery.appendQuotedString(query.builder, id);
        query.builder.append("){id,title,body,bodySummary,onlineStoreUrl}");
    }
}
