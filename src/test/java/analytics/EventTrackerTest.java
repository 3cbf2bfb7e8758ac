/*
 * Checks that EventTracker's calls reach every analytics SDK switched on for the store, through
 * AnalyticsTracker. Each test first calls integrations to enable SDKs through FeatureFlags.update,
 * then triggers a tracking call directly or by driving the product screen, and reads the results
 * back: Adjust, Firebase, Braze and the Facebook logger from the queue lists they expose, Branch
 * by reflection into its private request queue, and Klaviyo from a local KlaviyoServer that
 * decodes the requests it receives. The reset method clears all these queues and singletons before
 * each test and points the Klaviyo base URL at that server, so no event leaks from one test into
 * the next. Klaviyo is sent off the test thread, so klaviyoEvent polls for it while idling the
 * main looper.
 */
package analytics;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.belrito.BelritoApplication;
import com.braze.Braze;
import com.braze.models.outgoing.BrazeProperties;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivityTest;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import analytics.payload.KlaviyoTracker;
import io.branch.referral.Branch;
import io.branch.referral.ServerRequest;
import io.realm.Realm;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import model.FeatureFlags;
import model.MenuItem;
import model.Variant;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import shopify.ShopifyModels;
import standin.klaviyo.KlaviyoServer;

/** EventTracker's reports, through AnalyticsTracker to each SDK the store has switched on; Klaviyo's reach its stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
public class EventTrackerTest {
    /**
     * Shared by every test, started once in startKlaviyo and stopped once in stopKlaviyo; reset
     * clears its events list before each test.
     */
    private static KlaviyoServer klaviyo;
    private List<Object[]> braze;

    @BeforeClass
    public static void startKlaviyo() throws Exception {
        klaviyo = new KlaviyoServer().start(0);
    }

    @AfterClass
    public static void stopKlaviyo() {
        klaviyo.stop();
    }

    @Before
    public void reset() {
        com.belrito.base.fragment.StandinHome.freshStore("events");
        // Clearing the tracker instance and Klaviyo's request queue removes state left by earlier
        // tests; emptySearchReportsNothing relies on the queue still being null afterwards.
        AnalyticsTracker.instance = null;
        KlaviyoTracker.requestQueue = null;
        klaviyo.events.clear();
        // Routes Klaviyo requests to the local server's address.
        BelritoApplication.instance.preferences.edit().putString("klaviyoBaseUrl", klaviyo.baseUrl()).commit();
        Adjust.queue.clear();
        FirebaseAnalytics.getInstance(BelritoApplication.instance).queue.clear();
        // Keeps a reference to Braze's own queue list, so tests read the events after tracking
        // without fetching the instance again.
        braze = Braze.getInstance(BelritoApplication.instance).queue;
        braze.clear();
    }

    /** Switches on the named integrations; Adjust gets its menu and search tokens. */
    private static void integrations(String... names) {
        // Each named integration gets an empty settings map; only adjust, facebook and branch
        // receive settings below.
        Map<String, Map<String, String>> active = new HashMap<>();
        for (String name : names) {
            active.put(name, new HashMap<>());
        }
        // One Adjust token per event, which tests match against eventToken, e.g. a menu view must
        // carry "tok-menu".
        if (active.containsKey("adjust")) {
            active.get("adjust").put("menu_item_view", "tok-menu");
            active.get("adjust").put("search_event", "tok-search");
            active.get("adjust").put("product_view", "tok-product");
            active.get("adjust").put("order_created", "tok-order");
        }
        if (active.containsKey("facebook")) {
            active.get("facebook").put("appId", "fb-app");
        }
        if (active.containsKey("branch")) {
            active.get("branch").put("key", "key_test_belrito");
        }
        // Only the active-integrations map has content; the first and third arguments are empty.
        FeatureFlags.update(new HashMap<>(), active, new ArrayList<>());
    }

    /** The bodies of the requests waiting in the Branch SDK's queue. */
    private static List<JSONObject> branchRequests() throws Exception {
        // The queue field is private and not typed here, so its size and element access are
        // reached by reflection with access forced open.
        Field field = Branch.class.getDeclaredField("requestQueue_");
        field.setAccessible(true);
        Object queue = field.get(Branch.getInstance());
        Method size = queue.getClass().getDeclaredMethod("getSize");
        Method peekAt = queue.getClass().getDeclaredMethod("peekAt", int.class);
        size.setAccessible(true);
        peekAt.setAccessible(true);
        List<JSONObject> posts = new ArrayList<>();
        // Walks the queue in order, so the newest request is the last element, which is why tests
        // read branch.size() - 1.
        for (int i = 0; i < (int) size.invoke(queue); i++) {
            posts.add(((ServerRequest) peekAt.invoke(queue, i)).getPost());
        }
        return posts;
    }

    private static MenuItem menuItem() {
        MenuItem item = new MenuItem();
        item.setId("m1");
        item.setTitle("Summer Sale");
        item.setType("CATEGORY");
        return item;
    }

    /** The event of that name once Klaviyo's stand-in has decoded it. */
    private static JsonObject klaviyoEvent(String name) throws InterruptedException {
        // Up to 400 rounds of 10 ms, about four seconds, idling the main looper each round so work
        // posted there can run; if the event never arrives it fails and lists what was received.
        for (int i = 0; i < 400; i++) {
            for (JsonObject event : klaviyo.events) {
                if (name.equals(event.get("event").getAsString())) {
                    return event;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("Klaviyo got no " + name + ": " + klaviyo.events);
    }

    /** The parameters of the last Firebase event of that name, null when none. */
    private static Bundle firebase(String name) {
        // Keeps overwriting on each match, so the last event of that name wins.
        Bundle found = null;
        for (Object[] event : FirebaseAnalytics.getInstance(BelritoApplication.instance).queue) {
            if (name.equals(event[0])) {
                found = (Bundle) event[1];
            }
        }
        return found;
    }

    private static Object[] facebook(String name) {
        // Returns the first match, unlike firebase, which returns the last.
        for (Object[] event : AnalyticsTracker.getInstance().facebookLogger.queue) {
            if (name.equals(event[0])) {
                return event;
            }
        }
        return null;
    }

    /** The product screen test's store; its tee's one variant gets a variant id, a title and the given url. */
    private static void seedTee(String variantUrl) {
        // The seeded store is changed in one transaction: variant 11 gets id "11", title "M" and
        // either no url or "/products/tee".
        Theme1ProductDetailActivityTest.seed();
        Realm.getDefaultInstance().executeTransaction(realm -> {
            Variant variant = RealmQueries.findVariant(realm, "gid://shopify/ProductVariant/11");
            variant.variantId = "11";
            variant.title = "M";
            variant.url = variantUrl;
        });
    }

    private static Theme1ProductDetailActivity openTee() {
        return Theme1ProductDetailActivityTest.open("gid://shopify/Product/1").get();
    }

    @Test
    public void productViewFromTheDetailScreenReachesEachIntegration() throws Exception {
        integrations("klaviyo", "braze", "adjust", "branch", "facebook", "firebase");
        seedTee(null);
        openTee();

        JsonObject viewed = klaviyoEvent("Product Viewed On Mobile").getAsJsonObject("properties");
        // Klaviyo takes the product's title and its full gid as the id.
        assertEquals("Classic Cotton Tee", viewed.get("product_title").getAsString());
        assertEquals("gid://shopify/Product/1", viewed.get("product_id").getAsString());
        // The compare-at price is reported as the price and the sale price as the discounted one.
        assertEquals("productDetail", braze.get(0)[0]);
        JSONObject props = ((BrazeProperties) braze.get(0)[1]).forJsonPut();
        assertEquals(25.0, props.getDouble("price"), 0);
        assertEquals(19.99, props.getDouble("discountedPrice"), 0);
        // Adjust parameters are strings, so the 25.0 price arrives as "25.0".
        AdjustEvent adjust = Adjust.queue.get(0);
        assertEquals("tok-product", adjust.eventToken);
        assertEquals("25.0", adjust.callbackParameters.get("price"));
        assertEquals("19.99", adjust.partnerParameters.get("discountedPrice"));
        // Facebook and Firebase report the sale price 19.99 as the value, not the compare-at
        // price.
        Object[] content = facebook("fb_mobile_content_view");
        assertEquals(19.99, (Double) content[1], 0);
        assertEquals("gid://shopify/Product/1", ((Bundle) content[2]).getString("fb_content_id"));
        assertEquals(19.99, firebase("view_item").getDouble("value"), 0);
        List<JSONObject> branch = branchRequests();
        // Only the newest Branch request is checked, since opening the screen may queue others
        // before it.
        assertEquals("VIEW_ITEM", branch.get(branch.size() - 1).getString("name"));
    }

    @Test
    public void addToCartOnTheDetailScreenReportsTheVariant() throws Exception {
        integrations("klaviyo", "facebook", "firebase");
        seedTee("/products/tee");
        Theme1ProductDetailActivity screen = openTee();
        // One tap on plus before adding makes the quantity 2 that the Firebase item reports.
        screen.plusIv.performClick();
        screen.addToCartTv.performClick();

        Bundle added = firebase("add_to_cart");
        assertEquals(19.99, added.getDouble("value"), 0);
        Bundle item = (Bundle) added.getParcelableArray("items")[0];
        // The item name joins the variant url and title: "/products/tee" + "M" gives
        // "/products/teeM".
        assertEquals("/products/teeM", item.getString("item_name"));
        assertEquals(2, item.getLong("quantity"));
        // add_basket is labelled with the plain variant id, while Facebook below gets the
        // variant's full gid.
        assertEquals("11", firebase("add_basket").getString("label"));
        Object[] facebookAdded = facebook("fb_mobile_add_to_cart");
        assertEquals("gid://shopify/ProductVariant/11", ((Bundle) facebookAdded[2]).getString("fb_content_id"));
        JsonObject klaviyoAdded = klaviyoEvent("Added To Cart On Mobile").getAsJsonObject("properties");
        assertEquals("11", klaviyoAdded.get("variant_id").getAsString());
        assertEquals("M", klaviyoAdded.get("variant_title").getAsString());
    }

    @Test
    public void addToCartOfAVariantWithoutUrlSendsOnlyTheBasketEvent() {
        integrations("facebook", "firebase");
        seedTee(null);
        // With no variant url only the basket event goes out: add_to_cart is missing in both
        // Firebase and Facebook.
        openTee().addToCartTv.performClick();

        assertNull(firebase("add_to_cart"));
        assertNull(facebook("fb_mobile_add_to_cart"));
        assertEquals("11", firebase("add_basket").getString("label"));
    }

    /**
     * One line of quantity 2 at 19.99, totals 44.98, subtotal 39.98 and tax 7.18, with a Berlin
     * shipping address; the id carries a key query.
     */
    private static final String CHECKOUT = "{\"id\":\"gid://shopify/Checkout/c1?key=k\",\"currencyCode\":\"EUR\",\"lineItems\":{\"edges\":[{\"node\":"
            + "{\"id\":\"gid://shopify/CheckoutLineItem/1\",\"title\":\"Classic Cotton Tee\",\"quantity\":2,\"variant\":"
            + "{\"id\":\"gid://shopify/ProductVariant/11\",\"price\":{\"amount\":\"19.99\",\"currencyCode\":\"EUR\"},"
            + "\"product\":{\"id\":\"gid://shopify/Product/1\"}}}}]},\"totalPrice\":{\"amount\":\"44.98\",\"currencyCode\":\"EUR\"},"
            + "\"subtotalPrice\":{\"amount\":\"39.98\",\"currencyCode\":\"EUR\"},\"totalTax\":{\"amount\":\"7.18\",\"currencyCode\":\"EUR\"},"
            + "\"shippingAddress\":{\"address1\":\"Main St 1\",\"city\":\"Berlin\",\"zip\":\"10115\"}}";
    /**
     * Order totals 44.98 with tax 7.18 and shipping "5"; the id carries a key query.
     */
    private static final String ORDER = "{\"id\":\"gid://shopify/Order/1001?key=abc\",\"totalPrice\":{\"amount\":\"44.98\",\"currencyCode\":\"EUR\"},"
            + "\"totalTax\":{\"amount\":\"7.18\",\"currencyCode\":\"EUR\"},\"totalShippingPrice\":{\"amount\":\"5\",\"currencyCode\":\"EUR\"}}";

    private static ShopifyModels.Order placeOrder() {
        // The checkout goes on the application before tracking, because the order alone has no
        // line items or address.
        BelritoApplication.instance.checkout = new ShopifyModels.Checkout(com.google.gson.JsonParser.parseString(CHECKOUT).getAsJsonObject());
        ShopifyModels.Order order = new ShopifyModels.Order(com.google.gson.JsonParser.parseString(ORDER).getAsJsonObject());
        EventTracker.getInstance().trackOrderPlaced(order);
        return order;
    }

    @Test
    public void orderPlacedReachesFirebaseFacebookAdjustAndKlaviyo() throws Exception {
        integrations("klaviyo", "facebook", "firebase", "adjust");
        seedTee(null);
        placeOrder();

        Bundle purchase = firebase("purchase");
        // The transaction id drops the "?key=abc" query, while the order_created label below keeps
        // the whole id.
        assertEquals("gid://shopify/Order/1001", purchase.getString("transaction_id"));
        // Shipping given as "5" is reported as 5.0, and Adjust below receives it as "5.0".
        assertEquals(5.0, purchase.getDouble("shipping"), 0);
        assertEquals(7.18, purchase.getDouble("tax"), 0);
        assertEquals(44.98, purchase.getDouble("value"), 0);
        // Line items come from the checkout: product 1 with quantity 2.
        Bundle line = (Bundle) purchase.getParcelableArray("items")[0];
        assertEquals("gid://shopify/Product/1", line.getString("item_id"));
        assertEquals(2, line.getLong("quantity"));
        assertEquals("gid://shopify/Order/1001?key=abc", firebase("order_created").getString("label"));
        Object[] bought = facebook("purchase");
        assertEquals(44.98, (Double) bought[1], 0);
        // Counts line items rather than units: one line of quantity 2 gives 1.
        assertEquals(1, ((Bundle) bought[2]).getInt("fb_num_items"));
        AdjustEvent adjust = Adjust.queue.get(0);
        assertEquals("tok-order", adjust.eventToken);
        assertEquals("5.0", adjust.callbackParameters.get("shipping"));
        JsonObject placed = klaviyoEvent("Order Placed On Mobile").getAsJsonObject("properties");
        // Klaviyo takes the checkout id rather than the order id, without its key query.
        assertEquals("gid://shopify/Checkout/c1", placed.get("transaction_id").getAsString());
        assertEquals("Berlin", placed.getAsJsonObject("address_properties").get("city").getAsString());
    }

    @Test
    public void stopPurchaseEventRenamesFirebasesPurchase() {
        Map<String, Map<String, String>> active = new HashMap<>();
        active.put("firebase", new HashMap<>());
        // A ga entry with stopPurchaseEvent "true" makes Firebase log the purchase as
        // "mobile_purchase" instead.
        active.put("ga", new HashMap<>(Map.of("stopPurchaseEvent", "true")));
        FeatureFlags.update(new HashMap<>(), active, new ArrayList<>());
        placeOrder();

        assertNull(firebase("purchase"));
        assertEquals(44.98, firebase("mobile_purchase").getDouble("value"), 0);
    }

    @Test
    public void orderPlacedWithNeitherOrderNorCheckoutReportsNoPurchase() {
        integrations("firebase", "adjust");
        BelritoApplication.instance.checkout = null;
        // With both order and checkout null, no purchase is logged and Adjust gets nothing.
        EventTracker.getInstance().trackOrderPlaced(null);

        assertNull(firebase("purchase"));
        assertTrue(Adjust.queue.isEmpty());
    }

    @Test
    public void welcomePushOpenReachesBranchAsOpened() throws Exception {
        integrations("branch");
        // Branch receives the open as a push_notification_opened event whose custom data action is
        // "opened".
        EventTracker.getInstance().trackWelcomePushOpened();

        List<JSONObject> branch = branchRequests();
        JSONObject opened = branch.get(branch.size() - 1);
        assertEquals("push_notification_opened", opened.getString("name"));
        assertEquals("opened", opened.getJSONObject("custom_data").getString("action"));
    }

    @Test
    public void menuItemViewReachesBrazeAdjustAndBranch() throws Exception {
        integrations("braze", "adjust", "branch");
        EventTracker.getInstance().trackMenuItemViewed(menuItem());

        // The internal event records the action name and takes the menu title as its label.
        assertEquals("MENU_ITEM_VIEW", AnalyticsTracker.getInstance().currentEvent.action);
        assertEquals("Summer Sale", AnalyticsTracker.getInstance().currentEvent.label);

        // Exactly one event per SDK, so the menu view is not reported twice.
        assertEquals(1, braze.size());
        assertEquals("menu_item_view", braze.get(0)[0]);
        JSONObject props = ((BrazeProperties) braze.get(0)[1]).forJsonPut();
        assertEquals("menu", props.optString("entity"));
        assertEquals("Summer Sale", props.optString("title"));

        assertEquals(1, Adjust.queue.size());
        AdjustEvent adjust = Adjust.queue.get(0);
        assertEquals("tok-menu", adjust.eventToken);
        assertEquals("m1", adjust.callbackParameters.get("id"));
        assertEquals("CATEGORY", adjust.partnerParameters.get("type"));

        List<JSONObject> branch = branchRequests();
        JSONObject branchEvent = branch.get(branch.size() - 1);
        assertEquals("menu_item_view", branchEvent.getString("name"));
        assertEquals("Summer Sale", branchEvent.getJSONObject("custom_data").getString("title"));
    }

    @Test
    public void integrationsSwitchedOffAreSkipped() {
        // Only branch is on, so Braze and Adjust queues stay empty.
        integrations("branch");
        EventTracker.getInstance().trackMenuItemViewed(menuItem());
        assertTrue(braze.isEmpty());
        assertTrue(Adjust.queue.isEmpty());
        // The internal event goes out whatever is switched on.
        assertEquals("Summer Sale", AnalyticsTracker.getInstance().currentEvent.label);
    }

    @Test
    public void productSearchReachesKlaviyoBrazeAndAdjust() throws Exception {
        integrations("klaviyo", "braze", "adjust", "appsflyer", "branch", "firebase");
        // The query's Base64 holds a '+', which reaches Klaviyo only URL-encoded.
        EventTracker.getInstance().trackProductSearch("hats > 20", 7);

        JsonObject event = klaviyoEvent("Product Search On Mobile");
        assertEquals("", event.get("token").getAsString());
        // The raw query, with its space and '>', is read back unchanged after Klaviyo's decoding.
        assertEquals("hats > 20", event.getAsJsonObject("properties").get("search_query").getAsString());
        assertEquals(7, event.getAsJsonObject("properties").get("search_results").getAsInt());
        // The customer id is built with an "Android:" prefix.
        assertTrue(event.getAsJsonObject("customer_properties").get("$id").getAsString().startsWith("Android:"));

        assertEquals("searchPage", braze.get(0)[0]);
        assertEquals(7, ((BrazeProperties) braze.get(0)[1]).forJsonPut().getInt("resultCount"));
        // The result count 7 goes to Braze as a number and to Adjust as the string "7".
        assertEquals("tok-search", Adjust.queue.get(0).eventToken);
        assertEquals("7", Adjust.queue.get(0).callbackParameters.get("search_result"));
    }

    @Test
    public void emptySearchReportsNothing() {
        integrations("klaviyo", "braze", "adjust");
        // An empty query stops every report; Klaviyo's request queue is never created.
        EventTracker.getInstance().trackProductSearch("", 3);
        assertNull(KlaviyoTracker.requestQueue);
        assertTrue(braze.isEmpty());
        assertTrue(Adjust.queue.isEmpty());
    }
}
