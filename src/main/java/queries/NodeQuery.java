package queries;

import model.NodeFragment;
import shopify.ShopifyModels;

/** The selection of the nodes a node query asks for: a checkout's fields (NodeFragment). */
public final class NodeQuery implements ShopifyModels.NodeQueryDefinition {
    public static final NodeQuery INSTANCE = new NodeQuery();

    @Override
    public void define(ShopifyModels.NodeQuery query) {
        NodeFragment.INSTANCE.define(query);
    }
}
