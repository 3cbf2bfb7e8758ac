/*
 * Checks the GraphQL text that the app's query and mutation builders produce, and how reply JSON
 * is read back into the ShopifyModels response types. Queries are sent by send() through GraphCall
 * to a Storefront server that a class rule starts once and that every test shares; the mutation
 * test only compares text and the reply test parses a literal JSON string. Each query is wrapped
 * with the same country directive, and the cursor tests run two queries in sequence, taking the
 * second page's cursor from an edge of the first.
 */
package shopify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import activity.callbacks.BasketFilterTask;
import app.core.ContextEventChecker;
import app.core.LoadedCallbacks;
import app.listener.AddressCreateForwarder;
import app.listener.LoginActivityForwarder;
import graph.GraphId;
import graph.ResponseData;
import graphql.CallResult;
import graphql.GraphCall;
import graphql.GraphClient;
import model.Item;
import queries.ProductListDefinition;
import standin.storefront.StorefrontServer;

/** The request text the app's own builders give, and the reply read back into the response types. */
public class QueryTextTest {
    /**
     * Every request text begins with this directive, as the expected mutation string shows.
     */
    private static final List<String> DIRECTIVES = Collections.singletonList("@inContext(country:DE)");
    private static StorefrontServer server;
    /**
     * The rule starts the server around the whole class, and its callback stores the started
     * server so that send() can read its port.
     */
    @ClassRule
    public static final ExternalResource STOREFRONT = com.belrito.base.fragment.StandinHome.storefront(started -> server = started);

    /** The reply's data when the built query is sent to the Storefront stand-in. */
    private static ShopifyModels.QueryRoot send(ShopifyModels.QueryRootQueryDefinition definition) {
        // Posts the built text to the server's graphql path under GraphClient.API_VERSION, and
        // QueryRoot::new reads the reply's data.
        CallResult result = new GraphCall("https://localhost:" + server.port() + "/api/" + GraphClient.API_VERSION + "/graphql",
                "standin-storefront-token", ShopifyModels.query(DIRECTIVES, definition).toString(), ShopifyModels.QueryRoot::new).execute();
        // The result's string is the failure message, so a failed call or a reply with errors
        // shows what came back.
        assertTrue(String.valueOf(result), result instanceof CallResult.Success && !((CallResult.Success) result).response.hasErrors);
        return (ShopifyModels.QueryRoot) ((CallResult.Success) result).response.data;
    }

    private static String title(Object edge) {
        // Reads the title from the edge's node through the generic get, not a typed getter.
        return (String) ((ShopifyModels.Edge<ShopifyModels.Product>) edge).getNode().get("title");
    }

    private static ResponseData node(Object edge) {
        return (ResponseData) ((ShopifyModels.Edge<?>) edge).getNode();
    }

    /** J1 as ShippingRequestRunnable sends it: the whole mutation, only the defined address fields. */
    @Test
    public void customerAddressCreateRequest() {
        // setZip(null) sets zip to null on purpose: the expected text writes zip:null, while
        // fields that were never set are left out.
        ShopifyModels.MailingAddressInput address = new ShopifyModels.MailingAddressInput()
                .setAddress1("1 Main St").setCity("Berlin").setZip(null);

        String text = ShopifyModels.mutation(DIRECTIVES, new AddressCreateForwarder("T", address)).toString();

        assertEquals("mutation @inContext(country:DE) {customerAddressCreate(customerAccessToken:\"T\","
                + "address:{address1:\"1 Main St\",city:\"Berlin\",zip:null}){customerAddress{id,formattedArea,company,"
                + "address1,address2,province,countryCodeV2,city,country,firstName,lastName,name,phone,zip},"
                + "customerUserErrors{code,field,message}}}", text);
    }

    /** Interface fields take the type the reply names; ids become GraphIds; connections keep their edges. */
    @Test
    public void replyBecomesResponseTypes() {
        // Three nodes: a null, a Checkout named by its __typename, and an Order entry that has
        // only an id.
        JsonObject data = JsonParser.parseString("{\"nodes\":[null,"
                + "{\"id\":\"gid://shopify/Checkout/7\",\"__typename\":\"Checkout\",\"ready\":false,"
                + "\"lineItems\":{\"edges\":[{\"node\":{\"title\":\"Tee\",\"quantity\":2,"
                + "\"variant\":{\"id\":\"gid://shopify/ProductVariant/101\",\"price\":{\"amount\":\"19.0\"}}}}]}},"
                + "{\"id\":\"gid://shopify/Order/3\"}]}").getAsJsonObject();

        List<ShopifyModels.Node> nodes = new ShopifyModels.QueryRoot(data).getNodes();

        // A null entry in the reply stays null in the list instead of being dropped.
        assertNull(nodes.get(0));
        ShopifyModels.Checkout checkout = (ShopifyModels.Checkout) nodes.get(1);
        assertEquals(new GraphId("gid://shopify/Checkout/7"), checkout.getId());
        ShopifyModels.CheckoutLineItem line = checkout.getLineItems().getEdges().get(0).getNode();
        assertEquals(Integer.valueOf(2), line.getQuantity());
        assertEquals("19.0", line.getVariant().getPrice().getAmount());
        // The entry with no __typename is still expected to come back as an Order.
        assertTrue(nodes.get(2) instanceof ShopifyModels.Order);
    }

    /** J3: a page of products by price, dearest first; the page after a cursor starts behind it. */
    @Test
    public void productPageBySortKeyAndCursor() {
        Item option = new Item();
        option.sortKey = ShopifyModels.SortKey.PRICE;
        option.reverse = true;

        // A null cursor asks for the first page.
        ShopifyModels.Connection<?> page = (ShopifyModels.Connection<?>) send(new ContextEventChecker(option, null)).get("products");

        // All six products fit on one page, dearest first, so hasNextPage is false.
        assertEquals(6, page.getEdges().size());
        assertEquals("Denim Jacket", title(page.getEdges().get(0)));
        assertEquals("Wool Beanie", title(page.getEdges().get(5)));
        assertEquals(Boolean.FALSE, ((ResponseData) page.get("pageInfo")).get("hasNextPage"));
        // Taking the cursor of the edge at index 1 leaves the 6 - 2 = 4 products behind it,
        // starting with Leather Belt.
        String cursor = (String) ((ResponseData) page.getEdges().get(1)).get("cursor");
        ShopifyModels.Connection<?> next = (ShopifyModels.Connection<?>) send(new ContextEventChecker(option, cursor)).get("products");
        assertEquals(4, next.getEdges().size());
        assertEquals("Leather Belt", title(next.getEdges().get(0)));
    }

    /** J4: variants by ids with their options and stock; an unknown id gives null. */
    @Test
    public void variantsByIds() {
        // One known and one unknown variant id; the reply keeps their order.
        List<ShopifyModels.Node> nodes = send(new LoadedCallbacks(Arrays.asList(new GraphId("gid://shopify/ProductVariant/103"),
                new GraphId("gid://shopify/ProductVariant/999")))).getNodes();

        ResponseData variant = nodes.get(0);
        assertEquals(Boolean.FALSE, variant.get("availableForSale"));
        assertEquals(Integer.valueOf(0), variant.get("quantityAvailable"));
        assertEquals("L", ((ResponseData) ((List<?>) variant.get("selectedOptions")).get(0)).get("value"));
        assertNull(nodes.get(1));
    }

    /** J5: a collection's products through the filter writer; a null filter list sends no filters argument. */
    @Test
    public void collectionProductsByFilters() {
        Item option = new Item();
        option.sortKey = ShopifyModels.SortKey.TITLE;
        option.reverse = true;
        List<ShopifyModels.Filter> vendor = new ArrayList<>(Arrays.asList(new ShopifyModels.Filter("productVendor", "Belrito Basics")));

        // The same collection is queried twice, once with the vendor filter and once with a null
        // filter list.
        List<?> filtered = collectionProducts(new BasketFilterTask(vendor, null, option));
        List<?> all = collectionProducts(new BasketFilterTask(null, null, option));

        assertEquals(2, filtered.size());
        // Titles sort in reverse, so "Classic Cotton Tee" (Cl) comes before "Canvas Sneakers"
        // (Ca).
        assertEquals("Classic Cotton Tee", title(filtered.get(0)));
        assertEquals("Canvas Sneakers", title(filtered.get(1)));
        assertEquals(3, all.size());
    }

    private static List<?> collectionProducts(BasketFilterTask filters) {
        // The query is written as a lambda: the frontpage collection's products, with the given
        // filters and the product list fields.
        ShopifyModels.QueryRoot root = send(query -> query.collectionByHandle("frontpage",
                collection -> collection.products(filters, ProductListDefinition.INSTANCE::define)));
        return ((ShopifyModels.Connection<?>) ((ResponseData) root.get("collectionByHandle")).get("products")).getEdges();
    }

    /** J2: every collection's title and image in one page; after a cursor, the ones behind it. */
    @Test
    public void collectionsPageAfterCursor() {
        // A null cursor gives the first page: all five collections, with no next page.
        ShopifyModels.Connection<?> page = (ShopifyModels.Connection<?>) send(new LoginActivityForwarder(null)).get("collections");

        assertEquals(5, page.getEdges().size());
        assertEquals(Boolean.FALSE, ((ResponseData) page.get("pageInfo")).get("hasNextPage"));
        ResponseData home = node(page.getEdges().get(0));
        assertEquals("Home page", home.get("title"));
        assertEquals("https://cdn.shopify.com/s/files/1/0001/collections/home.jpg", ((ResponseData) home.get("image")).get("url"));
        // The cursor of the edge at index 1 leaves the 5 - 2 = 3 collections behind it, starting
        // with Accessories.
        String cursor = (String) ((ResponseData) page.getEdges().get(1)).get("cursor");
        ShopifyModels.Connection<?> next = (ShopifyModels.Connection<?>) send(new LoginActivityForwarder(cursor)).get("collections");
        assertEquals(3, next.getEdges().size());
        assertEquals("Accessories", node(next.getEdges().get(0)).get("title"));
    }
}
