/*
 * Builds the GraphQL selection text for a checkout by appending straight into the StringBuilder
 * held by a fields, mutation or query object. define writes the checkout's field list, and
 * writeMutation and writeCheckoutNode wrap that same list in a mutation payload or a node lookup.
 * idArgument quotes values for arguments. currentCheckoutArgument reads the app's current
 * checkout, so one must be set before any mutation using it is written.
 */
package app.checkout.request;

import com.belrito.BelritoApplication;

import graphql.BaseQuery;
import shopify.ShopifyModels;

/**
 * The checkout fields the app reads: id, web URL, readiness, e-mail, note, custom attributes,
 * amounts, lines, gift cards, discount codes, shipping address, shipping line and shipping rates.
 */
public final class CheckoutFieldsBuilder implements ShopifyModels.CheckoutQueryDefinition {
    /**
     * Shared money sub-selection, appended right after each price field's name.
     */
    private static final String MONEY = "{amount,currencyCode}";

    @Override
    public void define(ShopifyModels.CheckoutFields fields) {
        // startField writes only the field name; each sub-selection is appended raw to this same
        // builder, so it must come directly after its startField.
        StringBuilder sb = fields.builder;
        fields.startField("id");
        fields.startField("webUrl");
        fields.startField("ready");
        fields.startField("email");
        fields.startField("currencyCode");
        fields.startField("note");
        fields.startField("customAttributes");
        sb.append("{key,value}");
        fields.startField("totalPrice");
        sb.append(MONEY);
        fields.startField("subtotalPrice");
        sb.append(MONEY);
        fields.startField("totalTax");
        sb.append(MONEY);
        fields.startField("paymentDue");
        sb.append(MONEY);
        fields.startField("lineItems");
        // Takes up to 250 lines; the variant's fields come from LineItemVariantDefinition writing
        // into this builder, and the four braces after it close variant, node, edges and
        // lineItems.
        sb.append("(first:250){edges{node{id,title,quantity,variant{");
        new LineItemVariantDefinition().define(new ShopifyModels.ProductVariantFields(sb));
        sb.append("}}}}");
        fields.startField("appliedGiftCards");
        sb.append("{id,lastCharacters,amountUsed").append(MONEY).append('}');
        fields.startField("discountApplications");
        // Only code-based discounts get code and applicable; any other discount kind comes back
        // with just its __typename.
        sb.append("(first:10){edges{node{__typename,... on DiscountCodeApplication{code,applicable}}}}");
        fields.startField("shippingAddress");
        sb.append("{id,firstName,lastName,company,address1,address2,city,province,country,zip,phone}");
        fields.startField("shippingLine");
        sb.append("{handle,title,price").append(MONEY).append('}');
        fields.startField("availableShippingRates");
        sb.append("{ready,shippingRates{handle,title,price").append(MONEY).append("}}");
    }

    /**
     * Writes a checkout mutation's field with its arguments text and the payload selection:
     * {@code name(arguments){checkout{...},checkoutUserErrors{code,field,message}}}.
     */
    public static void writeMutation(ShopifyModels.Mutation mutation, String name, String arguments) {
        mutation.startField(name);
        StringBuilder sb = mutation.builder;
        // The arguments text is inserted as is, so callers build it with idArgument to get quoted
        // values.
        sb.append('(').append(arguments).append("){checkout{");
        new CheckoutFieldsBuilder().define(new ShopifyModels.CheckoutFields(sb));
        sb.append("},checkoutUserErrors{code,field,message}}");
    }

    /** {@code checkoutId:"<the current checkout's id>"} */
    public static String currentCheckoutArgument() {
        return idArgument("checkoutId", BelritoApplication.instance.checkout.getId().value);
    }

    /** {@code name:"value"} with the value quoted. */
    public static String idArgument(String name, String value) {
        StringBuilder sb = new StringBuilder(name).append(':');
        BaseQuery.appendQuotedString(sb, value);
        return sb.toString();
    }

    /** {@code node(id:"..."){id,__typename,... on Checkout{...}}} */
    public static void writeCheckoutNode(ShopifyModels.Query query, String id) {
        query.startField("node");
        StringBuilder sb = query.builder;
        sb.append('(').append(idArgument("id", id)).append("){");
        new ShopifyModels.NodeQuery(sb).startFragment("Checkout");
        new CheckoutFieldsBuilder().define(new ShopifyModels.CheckoutFields(sb));
        // The two braces close the Checkout fragment and the node selection.
        sb.append("}}");
    }
}
