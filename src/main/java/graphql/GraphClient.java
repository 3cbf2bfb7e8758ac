package graphql;

import analytics.RealmQueries;
import io.realm.Realm;
import model.ShopSettings;
import shopify.ShopifyModels;

/**
 * The app's Storefront API client: turns a query or mutation into a call to the shop's GraphQL
 * endpoint, with the shop's domain and Storefront access token as stored in the shop settings.
 */
public final class GraphClient {
    /** The Storefront API version the app's queries are written for. */
    public static final String API_VERSION = "2023-10";

    /** A call sending the query; its reply's data is a {@link ShopifyModels.QueryRoot}. */
    public GraphCall queryGraph(ShopifyModels.Query query) {
        return call(query.toString(), ShopifyModels.QueryRoot::new);
    }

    /** A call sending the mutation; its reply's data is a {@link ShopifyModels.MutationRoot}. */
    public GraphCall mutateGraph(ShopifyModels.Mutation mutation) {
        return call(mutation.toString(), ShopifyModels.MutationRoot::new);
    }

    private static GraphCall call(String body, java.util.function.Function<com.google.gson.JsonObject, ? extends graph.ResponseData> root) {
        ShopSettings shop = RealmQueries.shopSettings(Realm.getDefaultInstance());
        String endpoint = "https://" + shop.getDomain() + "/api/" + API_VERSION + "/graphql";
        return new GraphCall(endpoint, shop.getStorefrontAccessToken(), body, root);
    }
}
