/*
 * Writes the GraphQL text of a customer address update into a mutation. It uses the customer's
 * access token, the stored address for its id, and the new address input.
 */
package app.checkout.request;

import graphql.BaseQuery;
import shopify.ShopifyModels;

/**
 * Updates a customer's saved address: {@code customerAddressUpdate(customerAccessToken:,id:,address:)}
 * giving the address.
 */
public final class AddressUpdateQuery implements ShopifyModels.MutationDefinition {
    public final String customerAccessToken;
    public final ShopifyModels.Address address;
    /**
     * input holds the new values, while address only supplies the id of the record being replaced.
     */
    public final ShopifyModels.MailingAddressInput input;

    public AddressUpdateQuery(String customerAccessToken, ShopifyModels.Address address, ShopifyModels.MailingAddressInput input) {
        this.customerAccessToken = customerAccessToken;
        this.address = address;
        this.input = input;
    }

    @Override
    public void define(ShopifyModels.Mutation mutation) {
        mutation.startField("customerAddressUpdate");
        StringBuilder builder = mutation.builder;
        // The token and the address id both pass through appendQuotedString, so they become quoted
        // string literals. The input writes its own object literal.
        builder.append("(customerAccessToken:");
        BaseQuery.appendQuotedString(builder, customerAccessToken);
        builder.append(",id:");
        BaseQuery.appendQuotedString(builder, address.getId().value);
        builder.append(",address:");
        input.appendTo(builder);
        // The updated address comes back with the fields ADDRESS_FIELDS lists, next to any
        // customer user errors with their code, field and message.
        builder.append("){customerAddress{").append(com.belrito.base.activity.CommonChooseAdressActivity.ADDRESS_FIELDS)
                .append("},customerUserErrors{code,field,message}}");
    }
}
