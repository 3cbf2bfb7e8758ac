package fragments;

import shopify.ShopifyModels;

/** A node with no type fragment: only the id and __typename that every node query writes. */
public final class DefaultNodeFragment implements ShopifyModels.NodeQueryDefinition {
    public static final DefaultNodeFragment INSTANCE = new DefaultNodeFragment();

    @Override
    public void define(ShopifyModels.NodeQuery query) {
    }
}
