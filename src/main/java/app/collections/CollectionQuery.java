/*
 * Builds the root query field collectionByHandle for one handle. define writes into the query's
 * shared builder in three steps: it opens the field, adds the handle as the quoted argument, then
 * writes the selection set.
 */
package app.collections;

import graphql.BaseQuery;
import shopify.ShopifyModels;

/** The collection with the given handle: {@code collectionByHandle(handle:...){...}}. */
public final class CollectionQuery implements ShopifyModels.QueryRootQueryDefinition {
    public final String handle;

    public CollectionQuery(String handle) {
        this.handle = handle;
    }

    @Override
    public void define(ShopifyModels.Query query) {
        query.startField("collectionByHandle");
        query.builder.append("(handle:");
        BaseQuery.appendQuotedString(query.builder, handle);
        // Closes the argument list before the selection, which asks for the image's url and
        // altText only.
        query.builder.append("){id,handle,title,description,image{url,altText}}");
    }
}
