/*
 * Builds Storefront API GraphQL request text and turns the reply's JSON back into typed Java
 * objects. A request is written into one StringBuilder: query() or mutation() writes the header,
 * then a caller's definition callback adds fields and nested selection sets through selection
 * classes that share that builder, and only then is the closing brace written; input objects write
 * their argument literals into the builder the same way. Replies go through create(), which picks
 * a response class by __typename, global id or declared type. Each response reads its JSON fields
 * through fieldType() and value(), using a field table parsed once from TYPES, so the whole object
 * tree is built eagerly.
 */
package shopify;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import graph.GraphId;
import graph.InputValue;
import graph.ResponseData;
import graphql.BaseQuery;

/**
 * The app's GraphQL client side of Shopify's Storefront API: builders that write the request text
 * (a root {@link Query} or {@link Mutation} and one selection class per type), the input objects
 * written into arguments, and the response types read back from the reply's JSON.
 */
public final class ShopifyModels {

    /**
     * The constructor is private and has no caller here, so the class is used only through its
     * static members and nested types.
     */
    private ShopifyModels() {
    }

    // ---------------------------------------------------------------- requests

    /**
     * Starts a query: "query", each directive after a space, then the root selection set that the
     * definition writes. The returned query's text is the whole request.
     */
    public static Query query(List<? extends CharSequence> directives, QueryRootQueryDefinition definition) {
        // The builder is created here and passed to Query, so everything the definition writes
        // lands between the header and the closing brace; no directives give "query {", and one
        // directive D gives "query D {".
        StringBuilder builder = new StringBuilder("query");
        for (Object directive : directives) {
            builder.append(' ').append(directive);
        }
        builder.append(" {");
        Query query = new Query(builder);
        // The definition has to finish all its writes before this returns and the brace is
        // appended; anything written through the Query afterwards would come after the closing
        // brace.
        definition.define(query);
        builder.append('}');
        // Query.toString returns the builder's text, so the returned object renders as the
        // complete request.
        return query;
    }

    /**
     * Starts a mutation the same way as {@link #query}.
     */
    public static Mutation mutation(List<? extends CharSequence> directives, MutationDefinition definition) {
        // Same sequence as query(), with the mutation keyword and a Mutation wrapping the new
        // builder.
        StringBuilder builder = new StringBuilder("mutation");
        for (Object directive : directives) {
            builder.append(' ').append(directive);
        }
        builder.append(" {");
        Mutation mutation = new Mutation(builder);
        definition.define(mutation);
        builder.append('}');
        return mutation;
    }

    /** Writes the fields of the query root. */
    public interface QueryRootQueryDefinition {
        void define(Query query);
    }

    /** Writes the fields of the mutation root. */
    public interface MutationDefinition {
        void define(Mutation mutation);
    }

    /** Writes the selection of a node. */
    public interface NodeQueryDefinition {
        void define(NodeQuery query);
    }

    /** Writes the selection of a checkout. */
    public interface CheckoutQueryDefinition {
        void define(CheckoutFields fields);
    }

    /** Writes the selection of a checkout. */
    public interface CheckoutFieldsDefinition {
        void define(CheckoutFields fields);
    }

    /** Writes the selection of a collection. */
    public interface CollectionQueryDefinition {
        void define(ConnectionQuery collection);
    }

    /** Writes the selection of a page of products. */
    public interface ProductConnectionDefinition {
        void define(ProductConnectionQuery query);
    }

    /** Writes the selection of a product variant. */
    public interface ProductVariantDefinition {
        void define(ProductVariantFields fields);
    }

    /** What a checkout completion is built from (the card payment input). */
    public interface SelectionDefinition {
    }

    /**
     * The query root's selection set; its text (toString) is the whole request once the caller's
     * header and closing brace are written around it.
     */
    public static final class Query extends BaseQuery<Query> {
        /**
         * This builder is the one query() closes after the definition returns, so writes through
         * this object belong inside the definition.
         */
        public Query(StringBuilder builder) {
            super(builder);
        }

        /** {@code node(id:"..."){...}} */
        public Query node(GraphId id, NodeQueryDefinition definition) {
            // The argument list and the opening brace are appended right after the field name, and
            // the NodeQuery then writes id and __typename before the definition adds its
            // fragments.
            startField("node");
            builder.append("(id:");
            appendQuotedString(builder, id.value);
            builder.append("){");
            // The NodeQuery writes into the same builder, so its fields land inside the brace
            // opened above; the closing brace follows only after define returns.
            definition.define(new NodeQuery(builder));
            builder.append('}');
            return this;
        }

        /** {@code nodes(ids:["...","..."]){...}} */
        public Query nodes(List<GraphId> ids, NodeQueryDefinition definition) {
            startField("nodes");
            builder.append("(ids:[");
            // An empty separator before the first id and a comma before each later one: ids A and
            // B give ids:["A","B"], and an empty list gives ids:[].
            String separator = "";
            for (GraphId id : ids) {
                builder.append(separator);
                appendQuotedString(builder, id.value);
                separator = ",";
            }
            builder.append("]){");
            definition.define(new NodeQuery(builder));
            builder.append('}');
            return this;
        }

        /** {@code collectionByHandle(handle:"..."){...}} */
        public Query collectionByHandle(String handle, CollectionQueryDefinition definition) {
            startField("collectionByHandle");
            builder.append("(handle:");
            appendQuotedString(builder, handle);
            builder.append("){");
            // The collection's own selection, including its products field and that field's
            // arguments, is written by the definition through a ConnectionQuery on the same
            // builder.
            definition.define(new ConnectionQuery(builder));
            builder.append('}');
            return this;
        }

        /** The node with the given global id, as {@link #node}. */
        public Query lookup(String id, NodeQueryDefinition definition) {
            // Only wraps the string; node() then quotes id.value, so the id is written exactly as
            // given.
            return node(new GraphId(id), definition);
        }

        @Override
        public String toString() {
            return builder.toString();
        }
    }

    /** The mutation root's selection set; its text (toString) is the whole request. */
    public static final class Mutation extends BaseQuery<Mutation> {
        public Mutation(StringBuilder builder) {
            super(builder);
        }

        @Override
        public String toString() {
            return builder.toString();
        }
    }

    /** A node's selection set: its id and __typename, then type fragments. */
    public static final class NodeQuery extends BaseQuery<NodeQuery> {
        public NodeQuery(StringBuilder builder) {
            super(builder);
            // Every node selection starts with id and __typename, ahead of any fragment; create()
            // reads __typename from the reply to choose the response class.
            startField("id");
            startField("__typename");
        }

        /** Lets the definition add its fragment to this node's selection. */
        public NodeQuery addFragment(NodeQueryDefinition definition) {
            // The definition writes into this same NodeQuery, so fragments follow id and
            // __typename in the order addFragment is called.
            definition.define(this);
            return this;
        }
    }

    /** A collection's selection; its products field takes product arguments (first, filters, after, reverse, sortKey). */
    public static final class ConnectionQuery extends BaseQuery<ConnectionQuery> {
        public ConnectionQuery(StringBuilder builder) {
            super(builder);
        }

        /** Writes the arguments of the connection field. */
        public interface FilterWriter {
            void writeFilters(Arguments args);
        }

        /**
         * {@code products(<arguments>){...}}: the writer writes the arguments (the list closes only
         * if it wrote one), the definition the page's selection.
         */
        public ConnectionQuery products(FilterWriter writer, ProductConnectionDefinition definition) {
            startField("products");
            // A fresh argument writer over the shared builder; isFirst stays true until the writer
            // adds an argument, which tells products() whether a list was opened.
            Arguments arguments = new Arguments(builder);
            writer.writeFilters(arguments);
            // Closes the list only if one was opened: a writer that writes nothing, or only null
            // values, gives products{...}, while first(20) gives products(first:20){...}.
            if (!arguments.isFirst) {
                builder.append(')');
            }
            builder.append('{');
            // The page's selection is nested in the braces and written by the definition through a
            // ProductConnectionQuery.
            definition.define(new ProductConnectionQuery(builder));
            builder.append('}');
            return this;
        }

        public final class Arguments extends BaseQuery<ConnectionQuery>.Arguments {
            public Arguments(StringBuilder builder) {
                super(builder);
            }

            public Arguments first(Integer count) {
                // Every argument is optional: a null value writes nothing, so a caller can pass a
                // missing cursor for the first page without a branch of its own.
                if (count != null) {
                    addArgument("first");
                    // The count is written as a bare number, not quoted.
                    builder.append(count);
                }
                return this;
            }

            public Arguments after(String cursor) {
                if (cursor != null) {
                    addArgument("after");
                    // The cursor is a string argument, so it is quoted.
                    appendQuotedString(builder, cursor);
                }
                return this;
            }

            public Arguments reverse(Boolean reverse) {
                if (reverse != null) {
                    addArgument("reverse");
                    // A Boolean appends as true or false, unquoted.
                    builder.append(reverse);
                }
                return this;
            }

            public Arguments sortKey(SortKey sortKey) {
                if (sortKey != null) {
                    addArgument("sortKey");
                    // The enum appends its constant name unquoted, as a GraphQL enum value, e.g.
                    // BEST_SELLING.
                    builder.append(sortKey);
                }
                return this;
            }
        }
    }

    public static final class ProductConnectionQuery extends BaseQuery<ProductConnectionQuery> {
        public ProductConnectionQuery(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class ProductFields extends BaseQuery<ProductFields> {
        public ProductFields(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class ProductVariantFields extends BaseQuery<ProductVariantFields> {
        public ProductVariantFields(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class CollectionSelection extends BaseQuery<CollectionSelection> {
        public CollectionSelection(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class ImageFields extends BaseQuery<ImageFields> {
        public ImageFields(StringBuilder builder) {
            super(builder);
        }

        /** The image's URL, alternative text and size. */
        public ImageFields defaultFields() {
            // Four scalar fields, written in this order into the image's selection set.
            startField("url");
            startField("altText");
            startField("width");
            startField("height");
            return this;
        }
    }

    public static final class MailingAddressFields extends BaseQuery<MailingAddressFields> {
        public MailingAddressFields(StringBuilder builder) {
            super(builder);
        }

        /** The address's id. */
        public MailingAddressFields defaultFields() {
            // Only the id is selected from the address.
            startField("id");
            return this;
        }
    }

    public static final class CheckoutFields extends BaseQuery<CheckoutFields> {
        public CheckoutFields(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class PaymentFields extends BaseQuery<PaymentFields> {
        public PaymentFields(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class OrderFields extends BaseQuery<OrderFields> {
        public OrderFields(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class OrderLineItemFields extends BaseQuery<OrderLineItemFields> {
        public OrderLineItemFields(StringBuilder builder) {
            super(builder);
        }

        /** {@code variant{...}} */
        public OrderLineItemFields variant(ProductVariantDefinition definition) {
            // The variant's selection is nested in braces and written by the definition through a
            // ProductVariantFields on the same builder.
            startField("variant");
            builder.append('{');
            definition.define(new ProductVariantFields(builder));
            builder.append('}');
            return this;
        }
    }

    public static final class AppliedGiftCardFields extends BaseQuery<AppliedGiftCardFields> {
        public AppliedGiftCardFields(StringBuilder builder) {
            super(builder);
        }
    }

    /** A discount application (an interface): __typename, then type fragments. */
    public static final class DiscountApplicationFields extends BaseQuery<DiscountApplicationFields> {
        public DiscountApplicationFields(StringBuilder builder) {
            super(builder);
            // Written at construction, before any fragment, so each discount application in the
            // reply carries the name create() uses to pick its type.
            startField("__typename");
        }
    }

    /** A pricing value (a union): __typename, then type fragments. */
    public static final class PricingValueFields extends BaseQuery<PricingValueFields> {
        public PricingValueFields(StringBuilder builder) {
            super(builder);
            // As for discount applications: __typename comes first, so create() can tell the
            // union's members apart.
            startField("__typename");
        }
    }

    /** A media item (an interface): __typename, then type fragments. */
    public static final class MediaFields extends BaseQuery<MediaFields> {
        public MediaFields(StringBuilder builder) {
            super(builder);
            // As above, __typename lets create() resolve each media item to its concrete type.
            startField("__typename");
        }
    }

    public static final class ExternalVideoFields extends BaseQuery<ExternalVideoFields> {
        public ExternalVideoFields(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class Model3dFields extends BaseQuery<Model3dFields> {
        public Model3dFields(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class VideoFields extends BaseQuery<VideoFields> {
        public VideoFields(StringBuilder builder) {
            super(builder);
        }
    }

    public static final class MediaImageFields extends BaseQuery<MediaImageFields> {
        public MediaImageFields(StringBuilder builder) {
            super(builder);
        }
    }

    // ---------------------------------------------------------------- input objects and enums

    /**
     * Writes an optional string field of an input object after the separator; nothing when
     * undefined. Returns the separator for the next field.
     */
    private static String appendField(StringBuilder builder, String separator, String name, InputValue<String> field) {
        // A field never set (a null reference) and one explicitly undefined are both skipped, and
        // the separator is passed on unchanged, so the next field written gets no stray comma.
        if (field == null || !field.defined) {
            return separator;
        }
        builder.append(separator).append(name).append(':');
        // A defined field holding null is written as name:null, which differs from an undefined
        // field, which is left out entirely.
        if (field.value == null) {
            builder.append("null");
        } else {
            BaseQuery.appendQuotedString(builder, field.value);
        }
        // Once any field is written the separator becomes a comma for all later fields.
        return ",";
    }

    /** A mailing address as an argument (MailingAddressInput). */
    public static final class MailingAddressInput {
        /**
         * Each field stays null until its setter runs; appendField treats that the same as
         * undefined.
         */
        public InputValue<String> address1;
        public InputValue<String> address2;
        public InputValue<String> city;
        public InputValue<String> company;
        public InputValue<String> country;
        public InputValue<String> firstName;
        public InputValue<String> lastName;
        public InputValue<String> phone;
        public InputValue<String> province;
        public InputValue<String> zip;

        public MailingAddressInput setAddress1(String value) {
            // The setters return this, so calls chain, e.g. setCity(c).setZip(z).
            address1 = InputValue.of(value);
            return this;
        }

        public MailingAddressInput setAddress2(String value) {
            address2 = InputValue.of(value);
            return this;
        }

        public MailingAddressInput setCity(String value) {
            city = InputValue.of(value);
            return this;
        }

        public MailingAddressInput setCompany(String value) {
            company = InputValue.of(value);
            return this;
        }

        public MailingAddressInput setCountry(String value) {
            country = InputValue.of(value);
            return this;
        }

        public MailingAddressInput setFirstName(String value) {
            firstName = InputValue.of(value);
            return this;
        }

        public MailingAddressInput setLastName(String value) {
            lastName = InputValue.of(value);
            return this;
        }

        public MailingAddressInput setPhone(String value) {
            phone = InputValue.of(value);
            return this;
        }

        public MailingAddressInput setProvince(String value) {
            province = InputValue.of(value);
            return this;
        }

        public MailingAddressInput setZip(String value) {
            zip = InputValue.of(value);
            return this;
        }

        /** {@code {address1:"...",...}} with the defined fields only. */
        public void appendTo(StringBuilder builder) {
            builder.append('{');
            // The separator is threaded through every call: with only city and zip set, address1
            // to company return "", city writes city:"…" and returns ",", and zip writes ,zip:"…",
            // giving {city:"…",zip:"…"}; with nothing set the result is {}.
            String separator = appendField(builder, "", "address1", address1);
            separator = appendField(builder, separator, "address2", address2);
            separator = appendField(builder, separator, "city", city);
            separator = appendField(builder, separator, "company", company);
            separator = appendField(builder, separator, "country", country);
            separator = appendField(builder, separator, "firstName", firstName);
            separator = appendField(builder, separator, "lastName", lastName);
            separator = appendField(builder, separator, "phone", phone);
            separator = appendField(builder, separator, "province", province);
            // The last call's return value is dropped because no field follows zip.
            appendField(builder, separator, "zip", zip);
            builder.append('}');
        }
    }

    /** A saved address chosen for a checkout: the address id and the checkout id. */
    public static final class AddressInput {
        public final String addressId;
        public final String checkoutId;

        public AddressInput(String addressId, String checkoutId) {
            this.addressId = addressId;
            this.checkoutId = checkoutId;
        }
    }

    /** The checkout's custom attributes (and note) as an argument (CheckoutAttributesUpdateV2Input). */
    public static final class AttributesInput {
        /**
         * A LinkedHashMap keeps insertion order, so attributes are written in the order they were
         * put; putting the same key again replaces its value without moving it.
         */
        public final Map<String, String> customAttributes = new LinkedHashMap<>();
        public InputValue<String> note;

        /** {@code {customAttributes:[{key:"k",value:"v"}],note:"..."}} */
        public void appendTo(StringBuilder builder) {
            // customAttributes is always written, even when the map is empty
            // (customAttributes:[]), so the note below can always be preceded by a comma.
            builder.append("{customAttributes:[");
            String separator = "";
            for (Map.Entry<String, String> attribute : customAttributes.entrySet()) {
                builder.append(separator).append("{key:");
                BaseQuery.appendQuotedString(builder, attribute.getKey());
                builder.append(",value:");
                BaseQuery.appendQuotedString(builder, attribute.getValue());
                builder.append('}');
                separator = ",";
            }
            builder.append(']');
            // Passing "," puts the comma before note only when note is defined; an unset or
            // undefined note adds nothing after the closing bracket.
            appendField(builder, ",", "note", note);
            builder.append('}');
        }
    }

    /** One cart line as an argument (CheckoutLineItemInput). */
    public static final class LineItemInput {
        public final int quantity;
        public final GraphId variantId;

        public LineItemInput(int quantity, GraphId variantId) {
            this.quantity = quantity;
            this.variantId = variantId;
        }

        /** {@code {quantity:N,variantId:"..."}} */
        public void appendTo(StringBuilder builder) {
            // quantity is written as a bare number and variantId as the quoted global id:
            // {quantity:2,variantId:"…"}.
            builder.append("{quantity:").append(quantity).append(",variantId:");
            BaseQuery.appendQuotedString(builder, variantId.value);
            builder.append('}');
        }
    }

    /** The buyer's country as an argument (CheckoutBuyerIdentityInput). */
    public static final class BuyerIdentityInput {
        public final Country countryCode;

        public BuyerIdentityInput(Country countryCode) {
            this.countryCode = countryCode;
        }

        /** {@code {countryCode:XX}} */
        public void appendTo(StringBuilder builder) {
            // The country is written unquoted through Country.toString, as an enum value:
            // {countryCode:US}; a null country appends the text null.
            builder.append("{countryCode:").append(countryCode).append('}');
        }
    }

    /** A new checkout as an argument (CheckoutCreateInput). */
    public static final class CheckoutCreationInput {
        /**
         * Both fields start undefined, so a new object writes {} until the caller sets them.
         */
        public InputValue<BuyerIdentityInput> buyerIdentity = InputValue.undefined();
        public InputValue<List<LineItemInput>> lineItems = InputValue.undefined();

        /** {@code {buyerIdentity:{...},lineItems:[{...}]}} with the defined fields only. */
        public void appendTo(StringBuilder builder) {
            builder.append('{');
            String separator = "";
            // The separator is set only once buyerIdentity is written, so lineItems gets a leading
            // comma only when it follows it.
            if (buyerIdentity.defined) {
                builder.append("buyerIdentity:");
                // Defined but null writes buyerIdentity:null rather than leaving the field out.
                if (buyerIdentity.value == null) {
                    builder.append("null");
                } else {
                    buyerIdentity.value.appendTo(builder);
                }
                separator = ",";
            }
            if (lineItems.defined) {
                builder.append(separator).append("lineItems:");
                if (lineItems.value == null) {
                    builder.append("null");
                } else {
                    // Items are joined with commas inside brackets, and an empty list writes
                    // lineItems:[]; with one line of quantity 1 and buyerIdentity undefined the
                    // text is {lineItems:[{quantity:1,variantId:"…"}]}.
                    builder.append('[');
                    String itemSeparator = "";
                    for (LineItemInput item : lineItems.value) {
                        builder.append(itemSeparator);
                        item.appendTo(builder);
                        itemSeparator = ",";
                    }
                    builder.append(']');
                }
            }
            builder.append('}');
        }
    }

    /** An amount with its currency (MoneyInput). */
    public static final class MoneyInput {
        /**
         * The amount is held as text rather than as a number.
         */
        public final String amount;
        public final String currencyCode;

        public MoneyInput(String amount, String currencyCode) {
            this.amount = amount;
            this.currencyCode = currencyCode;
        }
    }

    /** A vaulted card payment (CreditCardPaymentInputV2). */
    public static final class CardPaymentInput implements SelectionDefinition {
        public final MoneyInput paymentAmount;
        public final String idempotencyKey;
        public final MailingAddressInput billingAddress;
        public final String vaultId;
        /**
         * test starts undefined, so the payment is not marked either way until the caller sets it.
         */
        public InputValue<Boolean> test = InputValue.undefined();

        public CardPaymentInput(MoneyInput paymentAmount, String idempotencyKey, MailingAddressInput billingAddress,
                String vaultId) {
            this.paymentAmount = paymentAmount;
            this.idempotencyKey = idempotencyKey;
            this.billingAddress = billingAddress;
            this.vaultId = vaultId;
        }
    }

    /** A country code (CountryCode), such as "US". */
    public static final class Country {
        public final String code;

        /**
         * The constructor is private, so instances come only from fromGraphQl, which wraps any
         * code as given.
         */
        private Country(String code) {
            this.code = code;
        }

        public static Country fromGraphQl(String code) {
            return new Country(code);
        }

        @Override
        public String toString() {
            // Returns the bare code, which is what BuyerIdentityInput writes into the request.
            return code;
        }
    }

    /** How a product list is sorted (ProductSortKeys, ProductCollectionSortKeys). */
    public enum SortKey {
        BEST_SELLING,
        COLLECTION_DEFAULT,
        CREATED,
        CREATED_AT,
        ID,
        MANUAL,
        PRICE,
        PRODUCT_TYPE,
        RELEVANCE,
        TITLE,
        UPDATED_AT,
        VENDOR,
        /**
         * Stands for names that none of the other constants carry.
         */
        UNKNOWN_VALUE;

        /** The key of the given GraphQL name; UNKNOWN_VALUE for null or an unknown name. */
        public static SortKey fromGraphQl(String name) {
            if (name != null) {
                // A linear, case-sensitive scan by constant name: "PRICE" gives PRICE, while
                // "price" or a name not listed gives UNKNOWN_VALUE; skipping UNKNOWN_VALUE here
                // still yields UNKNOWN_VALUE for its own name.
                for (SortKey key : values()) {
                    if (key != UNKNOWN_VALUE && key.name().equals(name)) {
                        return key;
                    }
                }
            }
            return UNKNOWN_VALUE;
        }
    }

    /**
     * One filter of a collection's products (ProductFilter) on a string field, such as
     * {@code {productVendor:"Acme"}} or {@code {tag:"summer"}}.
     */
    public static final class Filter implements java.io.Serializable {
        /**
         * The field name is written bare, as an input-object key, and the value is quoted.
         */
        public final String field;
        public final String value;

        public Filter(String field, String value) {
            this.field = field;
            this.value = value;
        }

        /**
         * Writes one filter object, e.g. Filter("tag", "summer") gives {tag:"summer"}.
         */
        public void appendTo(StringBuilder builder) {
            builder.append('{').append(field).append(':');
            BaseQuery.appendQuotedString(builder, value);
            builder.append('}');
        }
    }

    // ---------------------------------------------------------------- responses

    /**
     * The object-typed fields of each type, as the Storefront API (and the stand-in's schema.txt)
     * has them: "Type [Type...]: field:Type", Type* a list, Type+ a connection. Other fields are
     * scalars and are read as the JSON has them; a Mutation field's type is its capitalized name
     * with "Payload".
     */
    private static final String[] TYPES = {
            "QueryRoot: shop:Shop products:Product+ product:Product productByHandle:Product "
                + "collections:Collection+ collection:Collection collectionByHandle:Collection node:Node "
                + "nodes:Node* pages:Page+ page:Page pageByHandle:Page blogs:Blog+ blog:Blog blogByHandle:Blog "
                + "articles:Article+ metaobject:Metaobject metaobjects:Metaobject+ "
                + "productRecommendations:Product* customer:Customer localization:Localization",
            "Media: previewImage:Image",
            "DiscountApplication: value:PricingValue",
            "Shop: primaryDomain:Domain paymentSettings:PaymentSettings privacyPolicy:ShopPolicy "
                + "refundPolicy:ShopPolicy shippingPolicy:ShopPolicy termsOfService:ShopPolicy "
                + "metafield:Metafield metafields:Metafield*",
            "Product: options:ProductOption* variants:ProductVariant+ "
                + "variantBySelectedOptions:ProductVariant images:Image+ media:Media+ featuredImage:Image "
                + "priceRange:ProductPriceRange compareAtPriceRange:ProductPriceRange collections:Collection+ "
                + "seo:SEO metafield:Metafield metafields:Metafield*",
            "ProductPriceRange: minVariantPrice:MoneyV2 maxVariantPrice:MoneyV2",
            "ProductVariant: price:MoneyV2 priceV2:MoneyV2 compareAtPrice:MoneyV2 compareAtPriceV2:MoneyV2 "
                + "unitPrice:MoneyV2 image:Image selectedOptions:SelectedOption* product:Product "
                + "metafield:Metafield metafields:Metafield*",
            "MediaImage: previewImage:Image image:Image",
            "Video: previewImage:Image sources:VideoSource*",
            "ExternalVideo: previewImage:Image",
            "Model3d: previewImage:Image sources:Model3dSource*",
            "Metafield: reference:MetafieldReference",
            "Collection: image:Image products:Product+ seo:SEO metafield:Metafield metafields:Metafield*",
            "Page: seo:SEO metafield:Metafield metafields:Metafield*",
            "Blog: articles:Article+ articleByHandle:Article authors:ArticleAuthor* seo:SEO "
                + "metafield:Metafield metafields:Metafield*",
            "Article: image:Image author:ArticleAuthor authorV2:ArticleAuthor blog:Blog seo:SEO "
                + "metafield:Metafield metafields:Metafield*",
            "Metaobject: fields:MetaobjectField* field:MetaobjectField",
            "MetaobjectField: reference:MetafieldReference",
            "Localization: availableCountries:Country* availableLanguages:Language* country:Country "
                + "language:Language",
            "Country: currency:Currency availableLanguages:Language*",
            "Customer: defaultAddress:MailingAddress addresses:MailingAddress+ orders:Order+ "
                + "lastIncompleteCheckout:Checkout metafield:Metafield metafields:Metafield*",
            "Checkout: customAttributes:Attribute* buyerIdentity:CheckoutBuyerIdentity "
                + "lineItems:CheckoutLineItem+ lineItemsSubtotalPrice:MoneyV2 subtotalPrice:MoneyV2 "
                + "subtotalPriceV2:MoneyV2 totalTax:MoneyV2 totalTaxV2:MoneyV2 totalPrice:MoneyV2 "
                + "totalPriceV2:MoneyV2 paymentDue:MoneyV2 paymentDueV2:MoneyV2 shippingAddress:MailingAddress "
                + "shippingLine:ShippingRate availableShippingRates:AvailableShippingRates "
                + "discountApplications:DiscountApplication+ appliedGiftCards:AppliedGiftCard* "
                + "shippingDiscountAllocations:DiscountAllocation* order:Order",
            "CheckoutLineItem: unitPrice:MoneyV2 variant:ProductVariant customAttributes:Attribute* "
                + "discountAllocations:DiscountAllocation*",
            "AvailableShippingRates: shippingRates:ShippingRate*",
            "ShippingRate: price:MoneyV2 priceV2:MoneyV2",
            "DiscountCodeApplication: value:PricingValue",
            "ManualDiscountApplication: value:PricingValue",
            "AutomaticDiscountApplication ScriptDiscountApplication: value:PricingValue",
            "DiscountAllocation: allocatedAmount:MoneyV2 discountApplication:DiscountApplication",
            "AppliedGiftCard: balance:MoneyV2 balanceV2:MoneyV2 amountUsed:MoneyV2 amountUsedV2:MoneyV2 "
                + "presentmentAmountUsed:MoneyV2",
            "Payment: amount:MoneyV2 amountV2:MoneyV2 billingAddress:MailingAddress checkout:Checkout",
            "Order: originalTotalPrice:MoneyV2 currentTotalPrice:MoneyV2 currentSubtotalPrice:MoneyV2 "
                + "currentTotalTax:MoneyV2 totalPrice:MoneyV2 totalPriceV2:MoneyV2 subtotalPrice:MoneyV2 "
                + "subtotalPriceV2:MoneyV2 totalTax:MoneyV2 totalTaxV2:MoneyV2 totalShippingPrice:MoneyV2 "
                + "totalShippingPriceV2:MoneyV2 totalRefunded:MoneyV2 totalRefundedV2:MoneyV2 "
                + "shippingAddress:MailingAddress shippingDiscountAllocations:DiscountAllocation* "
                + "discountApplications:DiscountApplication+ lineItems:OrderLineItem+ "
                + "successfulFulfillments:Fulfillment* metafield:Metafield metafields:Metafield*",
            "OrderLineItem: variant:ProductVariant originalTotalPrice:MoneyV2 discountedTotalPrice:MoneyV2 "
                + "customAttributes:Attribute* discountAllocations:DiscountAllocation*",
            "Fulfillment: trackingInfo:FulfillmentTrackingInfo* fulfillmentLineItems:FulfillmentLineItem+",
            "FulfillmentLineItem: lineItem:OrderLineItem",
            "CustomerCreatePayload CustomerDefaultAddressUpdatePayload: customer:Customer "
                + "customerUserErrors:CustomerUserError* userErrors:UserError*",
            "CustomerUpdatePayload: customer:Customer customerAccessToken:CustomerAccessToken "
                + "customerUserErrors:CustomerUserError* userErrors:UserError*",
            "CustomerAccessTokenCreatePayload: customerAccessToken:CustomerAccessToken "
                + "customerUserErrors:CustomerUserError* userErrors:UserError*",
            "CustomerAccessTokenRenewPayload: customerAccessToken:CustomerAccessToken userErrors:UserError*",
            "CustomerAccessTokenDeletePayload: userErrors:UserError*",
            "CustomerRecoverPayload: customerUserErrors:CustomerUserError* userErrors:UserError*",
            "CustomerAddressCreatePayload CustomerAddressUpdatePayload: customerAddress:MailingAddress "
                + "customerUserErrors:CustomerUserError* userErrors:UserError*",
            "CustomerAddressDeletePayload: customerUserErrors:CustomerUserError* userErrors:UserError*",
            "CheckoutCreatePayload: checkout:Checkout checkoutUserErrors:CheckoutUserError* "
                + "userErrors:UserError*",
            "CheckoutLineItemsAddPayload CheckoutLineItemsUpdatePayload CheckoutLineItemsRemovePayload "
                + "CheckoutDiscountCodeApplyV2Payload CheckoutGiftCardsAppendPayload "
                + "CheckoutGiftCardApplyV2Payload CheckoutGiftCardRemoveV2Payload "
                + "CheckoutShippingAddressUpdateV2Payload CheckoutShippingLineUpdatePayload "
                + "CheckoutAttributesUpdateV2Payload CheckoutEmailUpdateV2Payload CheckoutCompleteFreePayload: "
                + "checkout:Checkout checkoutUserErrors:CheckoutUserError* userErrors:UserError*",
            "CheckoutLineItemsReplacePayload: checkout:Checkout userErrors:CheckoutUserError*",
            "CheckoutCustomerAssociateV2Payload: checkout:Checkout customer:Customer "
                + "checkoutUserErrors:CheckoutUserError* userErrors:UserError*",
            "CheckoutCompleteWithCreditCardV2Payload: checkout:Checkout payment:Payment "
                + "checkoutUserErrors:CheckoutUserError* userErrors:UserError*"
    };

    /**
     * Type name to a map of object-typed field name to declared type; filled once by the static
     * block below and only read afterwards, by fieldType().
     */
    private static final Map<String, Map<String, String>> FIELDS = new HashMap<>();

    static {
        // Each line is split once at ": " into type names and field list; "ProductPriceRange:
        // minVariantPrice:MoneyV2 maxVariantPrice:MoneyV2" maps ProductPriceRange to
        // {minVariantPrice=MoneyV2, maxVariantPrice=MoneyV2}.
        for (String line : TYPES) {
            String[] parts = line.split(": ", 2);
            Map<String, String> fields = new HashMap<>();
            for (String field : parts[1].split(" ")) {
                // Split at the first colon only, so the declared type keeps its * or + suffix for
                // value() to read.
                String[] nameAndType = field.split(":", 2);
                fields.put(nameAndType[0], nameAndType[1]);
            }
            // Every name before the colon gets the same map object, so
            // AutomaticDiscountApplication and ScriptDiscountApplication share one field table; a
            // type named on two lines keeps the later line's map.
            for (String type : parts[0].split(" ")) {
                FIELDS.put(type, fields);
            }
        }
    }

    /** The declared type of a field ("Type", "Type*", "Type+"), or null for a scalar. */
    static String fieldType(String type, String field) {
        // Every field of the mutation root maps to a payload type by name: checkoutCreate gives
        // CheckoutCreatePayload, whose table then types its checkout field as Checkout.
        if (type.equals("Mutation")) {
            return Character.toUpperCase(field.charAt(0)) + field.substring(1) + "Payload";
        }
        // Connections have no TYPES lines; their fields are derived from the name. For
        // ProductConnection, edges gives ProductEdge*, nodes gives Product*, pageInfo gives
        // PageInfo, and anything else is a scalar. These checks run before the table lookup, so a
        // TYPES entry for a name ending in Connection or Edge would never be read.
        if (type.endsWith("Connection")) {
            String element = type.substring(0, type.length() - "Connection".length());
            switch (field) {
                case "edges":
                    return element + "Edge*";
                case "nodes":
                    return element + "*";
                case "pageInfo":
                    return "PageInfo";
                default:
                    return null;
            }
        }
        if (type.endsWith("Edge")) {
            // For ProductEdge, node gives Product; cursor and any other field are scalars.
            return field.equals("node") ? type.substring(0, type.length() - "Edge".length()) : null;
        }
        Map<String, String> fields = FIELDS.get(type);
        // An unlisted type or field gives null, meaning value() keeps the JSON as a scalar; a
        // field missing from TYPES that holds an object therefore comes back as a raw JsonElement.
        return fields == null ? null : fields.get(field);
    }

    /** The Java value of a field of the given declared type. */
    static Object value(String declared, JsonElement element, String field) {
        // JSON null and an absent element both give null, at every depth.
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (declared == null) {
            return scalar(element, field);
        }
        // A list type recurses per item with the suffix removed, so Metafield* gives a List of
        // Metafield objects and null items stay null; getAsJsonArray throws if the reply holds
        // anything other than an array.
        if (declared.endsWith("*")) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(value(declared.substring(0, declared.length() - 1), item, field));
            }
            return list;
        }
        // A + field is a connection object: Product+ is built as ProductConnection, whose edges
        // and nodes are then typed by fieldType's name rules.
        if (declared.endsWith("+")) {
            return create(declared.substring(0, declared.length() - 1) + "Connection", element.getAsJsonObject());
        }
        // Any other declared type is an object read through create(), which may replace the type
        // with the reply's __typename.
        return create(declared, element.getAsJsonObject());
    }

    private static Object scalar(JsonElement element, String field) {
        // Reads a value that has no declared object type: arrays become lists (nested arrays too,
        // with null items kept as null), objects stay raw JsonElements, and booleans become
        // Boolean.
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(item.isJsonNull() ? null : scalar(item, field));
            }
            return list;
        }
        if (!element.isJsonPrimitive()) {
            return element;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            // Numbers are told apart by their text: a decimal point or exponent gives Double (1.5,
            // or 1e3 as 1000.0); others are read as long and narrowed to Integer when the value
            // fits, so 42 is an Integer and 3000000000 stays a Long. Getters such as getQuantity
            // cast to Integer and rely on this narrowing.
            String text = primitive.getAsString();
            if (text.contains(".") || text.contains("e") || text.contains("E")) {
                return primitive.getAsDouble();
            }
            long number = primitive.getAsLong();
            return number == (int) number ? (Object) (int) number : (Object) number;
        }
        // Strings under a field named id become GraphId, which is what lets Node.getId cast; every
        // other string stays a String, money amounts and dates included.
        return field.equals("id") ? new GraphId(primitive.getAsString()) : primitive.getAsString();
    }

    /** The interfaces and unions: the concrete type of an object of these comes from the reply. */
    private static final List<String> ABSTRACT_TYPES =
            Arrays.asList("Node", "Media", "MetafieldReference", "DiscountApplication", "PricingValue");

    private static boolean isGlobalId(JsonElement id) {
        return id != null && id.isJsonPrimitive() && id.getAsString().startsWith("gid://shopify/");
    }

    /**
     * The response object of the given type; an interface or union field gives the type its
     * __typename names, or else the type in its global id.
     */
    static ResponseData create(String type, JsonObject json) {
        // When present, __typename overrides the declared type for every type, not only abstract
        // ones; the selection classes that write __typename make this the usual path for nodes and
        // abstract fields.
        if (json.has("__typename")) {
            type = json.get("__typename").getAsString();
        } else if (ABSTRACT_TYPES.contains(type) && isGlobalId(json.get("id"))) {
            type = json.get("id").getAsString().split("/")[3];
        }
        // Each listed class passes its own fixed type name to the field reader, so the field table
        // used always matches the case, e.g. MailingAddress for Address.
        switch (type) {
            case "QueryRoot":
                return new QueryRoot(json);
            case "Mutation":
                return new MutationRoot(json);
            case "Product":
                return new Product(json);
            case "ProductVariant":
                return new ProductVariant(json);
            case "Collection":
                return new Collection(json);
            case "Page":
                return new Page(json);
            case "Blog":
                return new Blog(json);
            case "Article":
                return new Article(json);
            case "ArticleAuthor":
                return new ArticleAuthor(json);
            case "Shop":
                return new Shop(json);
            case "Image":
                return new Image(json);
            case "MoneyV2":
                return new MoneyV2(json);
            case "Customer":
                return new Customer(json);
            case "MailingAddress":
                return new Address(json);
            case "MailingAddressConnection":
                return new AddressConnection(json);
            case "MailingAddressEdge":
                return new AddressEdge(json);
            case "Checkout":
                return new Checkout(json);
            case "CheckoutLineItem":
                return new CheckoutLineItem(json);
            case "CheckoutLineItemConnection":
                return new LineItemConnection(json);
            case "CheckoutLineItemEdge":
                return new LineItemEdge(json);
            case "Payment":
                return new Payment(json);
            case "Order":
                return new Order(json);
            case "OrderConnection":
                return new OrderConnection(json);
            case "OrderEdge":
                return new OrderEdge(json);
            case "OrderLineItem":
                return new OrderLineItem(json);
            case "OrderLineItemConnection":
                return new OrderLineItemConnection(json);
            case "OrderLineItemEdge":
                return new OrderLineItemEdge(json);
            case "ShippingRate":
                return new ShippingRate(json);
            case "CustomerUserError":
            case "CheckoutUserError":
            case "UserError":
                // The three error types share one class but keep their own type name; none has a
                // TYPES line, so all their fields are read as scalars.
                return new UserError(type, json);
            default:
                // Unlisted names still get structure: XConnection and XEdge get generic classes
                // whose fields follow fieldType's name rules, anything with a global id becomes a
                // GenericNode, and the rest, such as mutation payloads without an id, becomes a
                // GenericResponse.
                if (type.endsWith("Connection")) {
                    return new Connection<>(type, json);
                }
                if (type.endsWith("Edge")) {
                    return new Edge<>(type, json);
                }
                if (isGlobalId(json.get("id"))) {
                    return new GenericNode(type, json);
                }
                return new GenericResponse(type, json);
        }
    }

    /**
     * Base of the response types: reads each field of the JSON object by its declared type, so that
     * {@link #get} gives the typed value.
     */
    public abstract static class AbstractResponse extends ResponseData {
        /**
         * The type must be this object's name as used in FIELDS or in fieldType's rules, or its
         * object-typed fields are kept as raw JSON.
         */
        protected AbstractResponse(String type, JsonObject json) {
            // Every key is read eagerly, recursing through value() and create(), so building the
            // root builds the whole reply tree; only keys present in the JSON are put into
            // responseData.
            for (Map.Entry<String, JsonElement> field : json.entrySet()) {
                responseData.put(field.getKey(), value(fieldType(type, field.getKey()), field.getValue(), field.getKey()));
            }
        }

        /** The value of the field, read as a String. */
        protected String getString(String field) {
            // Converts whatever was stored with toString: a String as is, the Integer 42 as "42",
            // a raw JsonElement as its JSON text; a null value stays null.
            Object value = get(field);
            return value == null ? null : value.toString();
        }
    }

    /** An object with a global id. */
    public abstract static class Node extends AbstractResponse {
        protected Node(String type, JsonObject json) {
            super(type, json);
        }

        /**
         * The cast holds because scalar() wraps every string read under the key id in a GraphId.
         */
        public GraphId getId() {
            return (GraphId) get("id");
        }
    }

    /** An object type without a class of its own. */
    public static final class GenericResponse extends AbstractResponse {
        public final String type;

        public GenericResponse(String type, JsonObject json) {
            super(type, json);
            // The name is stored after super returns; field reading in the constructor uses only
            // the parameter.
            this.type = type;
        }
    }

    /** A node type without a class of its own. */
    public static final class GenericNode extends Node {
        public final String type;

        public GenericNode(String type, JsonObject json) {
            super(type, json);
            this.type = type;
        }
    }

    /** A connection: its edges, nodes and page info. */
    public static class Connection<E> extends AbstractResponse {
        public Connection(String type, JsonObject json) {
            super(type, json);
        }

        @SuppressWarnings("unchecked")
        public List<E> getEdges() {
            // An edges value of null gives an empty list instead of null. The element type is
            // unchecked: the items are what create() built for the edge type, e.g. OrderEdge
            // inside an OrderConnection.
            List<E> edges = (List<E>) get("edges");
            return edges == null ? Collections.<E>emptyList() : edges;
        }
    }

    /** An edge of a connection: its cursor and node. */
    public static class Edge<N> extends AbstractResponse {
        public Edge(String type, JsonObject json) {
            super(type, json);
        }

        @SuppressWarnings("unchecked")
        public N getNode() {
            // Unchecked cast of what the node field was read as, e.g. the Order built from an
            // OrderEdge's node.
            return (N) get("node");
        }
    }

    /** The data of a query's reply. */
    public static final class QueryRoot extends AbstractResponse {
        public QueryRoot(JsonObject json) {
            super("QueryRoot", json);
        }

        @SuppressWarnings("unchecked")
        public List<Node> getNodes() {
            // nodes is typed Node*, so each item went through create() with its __typename or
            // global id; a JSON null item stays null in the list.
            return (List<Node>) get("nodes");
        }

        public Node getNode() {
            // node is declared as the abstract Node, so the object's class comes from its
            // __typename, e.g. Product or Collection.
            return (Node) get("node");
        }

        public Blog getBlog() {
            return (Blog) get("blog");
        }

        public Customer getCustomer() {
            // customer is declared Customer in the QueryRoot line, so it is stored as a Customer
            // with its orders already built.
            return (Customer) get("customer");
        }
    }

    /** The data of a mutation's reply: one payload per mutation field. */
    public static final class MutationRoot extends AbstractResponse {
        public MutationRoot(JsonObject json) {
            // Uses the name Mutation so fieldType maps each field to its payload; a checkoutCreate
            // key is read as CheckoutCreatePayload, a GenericResponse whose checkout is a
            // Checkout.
            super("Mutation", json);
        }
    }

    /** A customer or checkout user error: code, field and message. */
    public static final class UserError extends AbstractResponse {
        public UserError(String type, JsonObject json) {
            // The type is CustomerUserError, CheckoutUserError or UserError, as create() passes
            // it.
            super(type, json);
        }
    }

    public static final class Product extends Node {
        public Product(JsonObject json) {
            super("Product", json);
        }
    }

    public static final class ProductVariant extends Node {
        public ProductVariant(JsonObject json) {
            super("ProductVariant", json);
        }

        public Product getProduct() {
            // product is declared Product in the ProductVariant line, so the cast holds when the
            // reply includes it.
            return (Product) get("product");
        }

        public MoneyV2 getPrice() {
            // price is declared MoneyV2 in TYPES, so it is stored as a MoneyV2 object rather than
            // raw JSON.
            return (MoneyV2) get("price");
        }

        public String getTitle() {
            return getString("title");
        }

        public MoneyV2 getCompareAtPrice() {
            return (MoneyV2) get("compareAtPrice");
        }
    }

    public static final class Collection extends Node {
        public Collection(JsonObject json) {
            super("Collection", json);
        }
    }

    public static final class Page extends Node {
        public Page(JsonObject json) {
            super("Page", json);
        }
    }

    public static final class Blog extends Node {
        public Blog(JsonObject json) {
            super("Blog", json);
        }
    }

    public static final class Article extends Node {
        public Article(JsonObject json) {
            super("Article", json);
        }

        public Image getImage() {
            // image is declared Image in the Article line, so it is built as an Image.
            return (Image) get("image");
        }

        public String getTitle() {
            return getString("title");
        }

        public String getContent() {
            return getString("content");
        }

        /** The article's excerpt. */
        public String getSummary() {
            // Reads the excerpt field; there is no field named summary.
            return getString("excerpt");
        }

        public ArticleAuthor getAuthor() {
            // author is declared ArticleAuthor, so it is built as that class.
            return (ArticleAuthor) get("author");
        }

        @SuppressWarnings("unchecked")
        public List<String> getTags() {
            // tags has no TYPES entry, so scalar() reads its array as a List of String.
            return (List<String>) get("tags");
        }
    }

    public static final class ArticleAuthor extends AbstractResponse {
        public ArticleAuthor(JsonObject json) {
            super("ArticleAuthor", json);
        }

        public GraphId getId() {
            // ArticleAuthor isn't a Node, but an id string still becomes a GraphId because
            // scalar() wraps every field named id.
            return (GraphId) get("id");
        }

        public String getName() {
            return getString("name");
        }
    }

    public static final class Shop extends Node {
        public Shop(JsonObject json) {
            super("Shop", json);
        }
    }

    public static final class Image extends AbstractResponse {
        public Image(JsonObject json) {
            super("Image", json);
        }

        public String getUrl() {
            return getString("url");
        }
    }

    public static final class MoneyV2 extends AbstractResponse {
        public MoneyV2(JsonObject json) {
            super("MoneyV2", json);
        }

        public String getAmount() {
            // The amount is whatever text the reply held, or a number's toString if the reply sent
            // a number; it is never parsed here.
            return getString("amount");
        }

        public String getCurrencyCode() {
            return getString("currencyCode");
        }
    }

    public static final class Customer extends AbstractResponse {
        public Customer(JsonObject json) {
            super("Customer", json);
        }

        public GraphId getId() {
            return (GraphId) get("id");
        }

        public String getEmail() {
            return getString("email");
        }

        public OrderConnection getOrders() {
            // orders is Order+, so this is an OrderConnection whose edges are OrderEdge objects,
            // each with an Order node, all built when the Customer is.
            return (OrderConnection) get("orders");
        }
    }

    /** A mailing address (MailingAddress). */
    public static final class Address extends Node {
        public Address(JsonObject json) {
            // Passes MailingAddress, the API's name for the type, so field lookups and create()
            // agree with the reply.
            super("MailingAddress", json);
        }

        public String getAddress1() {
            return getString("address1");
        }

        public String getAddress2() {
            return getString("address2");
        }

        public String getCity() {
            return getString("city");
        }

        public String getCompany() {
            return getString("company");
        }

        public String getCountry() {
            return getString("country");
        }

        public String getCountryCodeV2() {
            return getString("countryCodeV2");
        }

        public String getFirstName() {
            return getString("firstName");
        }

        public String getLastName() {
            return getString("lastName");
        }

        public String getPhone() {
            return getString("phone");
        }

        public String getProvince() {
            return getString("province");
        }

        public String getZip() {
            return getString("zip");
        }
    }

    public static final class AddressConnection extends Connection<AddressEdge> {
        public AddressConnection(JsonObject json) {
            // create() builds this for MailingAddressConnection, the type derived from a
            // MailingAddress+ field such as Customer.addresses.
            super("MailingAddressConnection", json);
        }
    }

    public static final class AddressEdge extends Edge<Address> {
        public AddressEdge(JsonObject json) {
            super("MailingAddressEdge", json);
        }
    }

    public static final class Checkout extends Node {
        public Checkout(JsonObject json) {
            super("Checkout", json);
        }

        public String getWebUrl() {
            return getString("webUrl");
        }

        public Boolean getReady() {
            // ready is a JSON boolean, which scalar() returns as Boolean; a null reply value gives
            // null here.
            return (Boolean) get("ready");
        }

        public String getCurrencyCode() {
            return getString("currencyCode");
        }

        public LineItemConnection getLineItems() {
            // lineItems is CheckoutLineItem+, so this is the LineItemConnection create() builds
            // for CheckoutLineItemConnection.
            return (LineItemConnection) get("lineItems");
        }

        public MoneyV2 getTotalPrice() {
            return (MoneyV2) get("totalPrice");
        }

        public MoneyV2 getTotalTax() {
            return (MoneyV2) get("totalTax");
        }

        public MoneyV2 getSubtotalPrice() {
            return (MoneyV2) get("subtotalPrice");
        }

        public MoneyV2 getPaymentDue() {
            return (MoneyV2) get("paymentDue");
        }

        public Address getShippingAddress() {
            return (Address) get("shippingAddress");
        }

        /** Keeps the address chosen for shipping on this checkout. */
        public void setShippingAddress(Address address) {
            // Writes straight into the object's field map, replacing what the reply held, so later
            // getShippingAddress calls return this address; nothing is sent to the server.
            responseData.put("shippingAddress", address);
        }

        public ShippingRate getShippingLine() {
            // shippingLine is declared ShippingRate, so it is built as a ShippingRate.
            return (ShippingRate) get("shippingLine");
        }
    }

    /** A checkout line (CheckoutLineItem). */
    public static final class CheckoutLineItem extends Node {
        public CheckoutLineItem(JsonObject json) {
            super("CheckoutLineItem", json);
        }

        public String getTitle() {
            return getString("title");
        }

        public Integer getQuantity() {
            // The cast holds for quantities that fit an int, which scalar() returns as Integer.
            return (Integer) get("quantity");
        }

        public ProductVariant getVariant() {
            // variant is declared ProductVariant in the CheckoutLineItem line, so it is built as a
            // ProductVariant.
            return (ProductVariant) get("variant");
        }
    }

    public static final class LineItemConnection extends Connection<LineItemEdge> {
        public LineItemConnection(JsonObject json) {
            // Passes CheckoutLineItemConnection so edges are typed CheckoutLineItemEdge* and each
            // node a CheckoutLineItem.
            super("CheckoutLineItemConnection", json);
        }
    }

    public static final class LineItemEdge extends Edge<CheckoutLineItem> {
        public LineItemEdge(JsonObject json) {
            super("CheckoutLineItemEdge", json);
        }
    }

    public static final class ShippingRate extends AbstractResponse {
        public ShippingRate(JsonObject json) {
            super("ShippingRate", json);
        }

        public MoneyV2 getPrice() {
            // price is declared MoneyV2 in the ShippingRate line, so it is stored as a MoneyV2.
            return (MoneyV2) get("price");
        }

        public String getTitle() {
            return getString("title");
        }
    }

    public static final class Payment extends Node {
        public Payment(JsonObject json) {
            super("Payment", json);
        }
    }

    public static final class Order extends Node {
        public Order(JsonObject json) {
            super("Order", json);
        }

        /** The order's name as the shop shows it ("#1001"). */
        public String getName() {
            return getString("name");
        }

        public Integer getOrderNumber() {
            // An Integer because scalar() narrows whole numbers that fit an int.
            return (Integer) get("orderNumber");
        }

        /** When the order was placed (ISO 8601). */
        public String getProcessedAt() {
            return getString("processedAt");
        }

        public MoneyV2 getTotalPrice() {
            return (MoneyV2) get("totalPrice");
        }

        public MoneyV2 getTotalTax() {
            return (MoneyV2) get("totalTax");
        }

        public MoneyV2 getSubtotalPrice() {
            return (MoneyV2) get("subtotalPrice");
        }

        public Address getShippingAddress() {
            return (Address) get("shippingAddress");
        }

        /** The order's shipping price (totalShippingPrice). */
        public MoneyV2 getTotalShipping() {
            // Reads totalShippingPrice, declared MoneyV2 in the Order line of TYPES.
            return (MoneyV2) get("totalShippingPrice");
        }

        public String getCurrencyCode() {
            return getString("currencyCode");
        }

        public OrderLineItemConnection getLineItems() {
            // lineItems is OrderLineItem+, so this is the OrderLineItemConnection create() builds,
            // with OrderLineItemEdge edges.
            return (OrderLineItemConnection) get("lineItems");
        }
    }

    public static final class OrderConnection extends Connection<OrderEdge> {
        public OrderConnection(JsonObject json) {
            super("OrderConnection", json);
        }
    }

    public static final class OrderEdge extends Edge<Order> {
        public OrderEdge(JsonObject json) {
            super("OrderEdge", json);
        }
    }

    public static final class OrderLineItem extends AbstractResponse {
        public OrderLineItem(JsonObject json) {
            // Not a Node, so there is no getId here; an id in the reply would still be read as a
            // GraphId under its key.
            super("OrderLineItem", json);
        }

        public String getTitle() {
            return getString("title");
        }

        public Integer getQuantity() {
            return (Integer) get("quantity");
        }

        public ProductVariant getVariant() {
            // variant is declared ProductVariant in the OrderLineItem line, so it is built as a
            // ProductVariant.
            return (ProductVariant) get("variant");
        }
    }

    public static final class OrderLineItemConnection extends Connection<OrderLineItemEdge> {
        public OrderLineItemConnection(JsonObject json) {
            super("OrderLineItemConnection", json);
        }
    }

    public static final class OrderLineItemEdge extends Edge<OrderLineItem> {
        public OrderLineItemEdge(JsonObject json) {
            super("OrderLineItemEdge", json);
        }
    }
}
