/*
 * Assembles Storefront mutations by writing GraphQL text straight into the mutation's
 * StringBuilder.
 */
package api;

import com.belrito.BelritoApplication;

import analytics.AppUtils;
import graphql.BaseQuery;
import shopify.ShopifyModels;

/** Storefront requests built from the app's inputs. */
public final class QueryBuilder {
    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private QueryBuilder() {
    }

    /**
     * Sets the current checkout's shipping address:
     * {@code checkoutShippingAddressUpdateV2(shippingAddress:{..},checkoutId:"..."){checkout{id,ready},checkoutUserErrors{code,field,message}}}.
     */
    public static ShopifyModels.Mutation addressMutation(ShopifyModels.MailingAddressInput address) {
        return ShopifyModels.mutation(AppUtils.queryDirectives(), mutation -> {
            mutation.startField("checkoutShippingAddressUpdateV2");
            StringBuilder builder = mutation.builder;
            // Arguments are written in order: the address input serialises itself, then the
            // checkout id is quoted. The app's current checkout must therefore exist when this
            // text is written, because its id is read at that point.
            builder.append("(shippingAddress:");
            address.appendTo(builder);
            builder.append(",checkoutId:");
            BaseQuery.appendQuotedString(builder, BelritoApplication.instance.checkout.getId().value);
            builder.append("){checkout{id,ready},checkoutUserErrors{code,field,message}}");
        });
    }
}
