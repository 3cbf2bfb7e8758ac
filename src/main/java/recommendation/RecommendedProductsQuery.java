/*
 * Writes the productRecommendations field into the query's builder, with the product's id as its
 * argument and a selection filled in by NodesShape.defineProduct.
 */
package recommendation;

import app.queries.NodesShape;
import graph.GraphId;
import shopify.ShopifyModels;

/** The Storefront's recommendations for a product, with the fields the app stores: {@code productRecommendations(productId:"..."){...}}. */
public class RecommendedProductsQuery implements ShopifyModels.QueryRootQueryDefinition {
    public final GraphId productId;

    public RecommendedProductsQuery(GraphId productId) {
        this.productId = productId;
    }

    @Override
    public void define(ShopifyModels.Query query) {
        query.startField("productRecommendations");
        query.builder.append("(productId:");
        // The GraphId's value is written as the argument.
        ShopifyModels.Query.appendQuotedString(query.builder, productId.value);
        query.builder.append("){");
        // The NodeQuery wraps the same builder, so the product fields land between the braces on
        // either side.
        NodesShape.defineProduct(new ShopifyModels.NodeQuery(query.builder));
        query.builder.append('}');
    }
}
