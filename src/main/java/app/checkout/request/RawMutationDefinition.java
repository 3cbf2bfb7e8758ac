package app.checkout.request;

import shopify.ShopifyModels;

/** A mutation given as text: the caller's fields go into the mutation as they are. */
public final class RawMutationDefinition implements ShopifyModels.MutationDefinition {
    public final String query;

    public RawMutationDefinition(String query) {
        this.query = query;
    }

    @Override
    public void define(ShopifyModels.Mutation mutation) {
        mutation.builder.append(query);
    }
}
