/*
 * Runs CheckoutService's Storefront calls end to end against a local StorefrontServer that the
 * STOREFRONT class rule starts once for the whole class. Before each test, a fresh Realm store
 * gets one ShopSettings row pointing at the server's port with an accepted token, and the country
 * preference is set to US. Tests needing a checkout build one from the basket with createCheckout;
 * signIn stores a Customer row that the customer calls read. Replies come back asynchronously, so
 * each Reply polls the main looper until a result is recorded.
 */
package app.checkout.request;

import static org.junit.Assert.*;

import android.view.View;

import activity.callbacks.BasketFilterTask;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import graph.GraphId;
import io.realm.Realm;
import model.CategoryItem;
import model.Customer;
import model.PickupLocation;
import model.ShopSettings;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import shopify.ShopifyModels;
import standin.storefront.StorefrontServer;

/** The Storefront checkout calls, each through CheckoutService against the Storefront stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CheckoutServiceTest {
    /**
     * Set by the class rule's callback once the server has started; shop() reads its port from
     * here.
     */
    private static StorefrontServer server;
    private Realm realm;

    @ClassRule
    public static final ExternalResource STOREFRONT = com.belrito.base.fragment.StandinHome.storefront(started -> server = started);

    @Before
    public void storeShop() {
        com.belrito.base.fragment.StandinHome.freshStore("checkout");
        realm = Realm.getDefaultInstance();
        // The token the server accepts. Refusal tests swap it out by calling shop("wrong-token").
        shop("standin-storefront-token");
        // US is the country the built queries carry, as in @inContext(country:US) checked further
        // down.
        BelritoApplication.instance.preferences.edit().putString("countryCode", "US").commit();
    }

    /**
     * Deletes any existing row first, so exactly one ShopSettings row exists and a second call
     * changes the token in place.
     */
    private void shop(String token) {
        realm.executeTransaction(r -> {
            r.delete(ShopSettings.class);
            ShopSettings shop = new ShopSettings();
            shop.setDomain("localhost:" + server.port());
            shop.setStorefrontAccessToken(token);
            r.copyToRealm(shop);
        });
    }

    /** What a listener or callback was handed: success, then the results. */
    private static final class Reply implements ResultListener, ResultCallback {
        /**
         * Each entry is {success flag, results array}, as handed to onResult.
         */
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void onResult(boolean success, Object... results) {
            calls.add(new Object[] {success, results});
        }

        /**
         * Reads only the first recorded call.
         */
        boolean success() {
            return (Boolean) await().get(0)[0];
        }

        Object result() {
            return ((Object[]) await().get(0)[1])[0];
        }

        /**
         * Up to 400 rounds of idling the main looper plus a 25 ms sleep, about 10 s in all. The
         * test fails with "no reply" if nothing arrived.
         */
        List<Object[]> await() {
            for (int i = 0; i < 400 && calls.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                sleep();
            }
            assertFalse("no reply", calls.isEmpty());
            return calls;
        }
    }

    /**
     * An interrupt becomes an AssertionError, so the test fails instead of going on early.
     */
    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates the app's checkout from a basket of 2 x variant 101 and 1 x variant 102. */
    private ShopifyModels.Checkout createCheckout() {
        BelritoApplication.instance.cartItems().put("gid://shopify/ProductVariant/101", 2);
        BelritoApplication.instance.cartItems().put("gid://shopify/ProductVariant/102", 1);
        // Quantity 0 leaves variant 103 out of the checkout: the basket holds three entries, but
        // the test expects two lines.
        BelritoApplication.instance.cartItems().put("gid://shopify/ProductVariant/103", 0);
        Reply reply = new Reply();
        // The result is the created checkout, which updateLineItems also stores on the
        // application.
        CheckoutService.updateLineItems(reply);
        assertTrue(reply.success());
        return (ShopifyModels.Checkout) reply.result();
    }

    /** A customer signed in on the stand-in, stored as the app's customer; returns the token. */
    private String signIn() {
        Reply reply = new Reply();
        // Sent as raw mutation text; the result is a MutationRoot whose payload holds the new
        // access token.
        CheckoutService.queryWithCallback("customerAccessTokenCreate(input:{email:\"jane@example.com\",password:\"secret123\"})"
                + "{customerAccessToken{accessToken}}", reply);
        assertTrue(reply.success());
        ShopifyModels.MutationRoot data = (ShopifyModels.MutationRoot) reply.result();
        graph.ResponseData payload = (graph.ResponseData) data.get("customerAccessTokenCreate");
        String token = (String) ((graph.ResponseData) payload.get("customerAccessToken")).get("accessToken");
        // Stored as the app's customer so associateCustomer and the address calls can find the
        // token.
        realm.executeTransaction(r -> {
            Customer customer = new Customer();
            customer.setAccessToken(token);
            r.copyToRealm(customer);
        });
        return token;
    }

    @Test
    public void updateLineItemsCreatesTheCheckoutFromTheBasket() {
        // no country chosen, and the device names none: nothing is sent
        BelritoApplication.instance.preferences.edit().remove("countryCode").commit();
        // The device locale is saved and then set to ENGLISH, which names no country, so neither
        // the preference nor the device gives one.
        java.util.Locale device = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.ENGLISH);
        Reply none = new Reply();
        CheckoutService.updateLineItems(none);
        // About 500 ms of idling, enough time for a reply to show up if one were sent.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        // Restored before the assertion, so a failure here does not leave ENGLISH as the default
        // locale for later tests.
        java.util.Locale.setDefault(device);
        assertTrue(none.calls.isEmpty());

        BelritoApplication.instance.preferences.edit().putString("countryCode", "US").commit();
        ShopifyModels.Checkout checkout = createCheckout();
        // The checkout passed to the callback is the same object stored as the application's
        // current checkout.
        assertSame(checkout, BelritoApplication.instance.checkout);
        List<ShopifyModels.LineItemEdge> lines = checkout.getLineItems().getEdges();
        assertEquals(2, lines.size());
        assertEquals(Integer.valueOf(2), lines.get(0).getNode().getQuantity());
        assertEquals("gid://shopify/ProductVariant/102", lines.get(1).getNode().getVariant().getId().value);
        // The web URL points at the local server's port.
        assertTrue(checkout.getWebUrl().startsWith("https://localhost:" + server.port() + "/"));
        // two lines, 2 x 19.0 + 1 x 19.0, tax 8 %
        assertEquals("61.56", checkout.getTotalPrice().getAmount().replaceAll("0+$", ""));
    }

    @Test
    public void discountCodeIsRefusedOrApplied() {
        createCheckout();
        Reply refused = new Reply();
        // An unknown code is a failed reply whose result is the server's message rather than a
        // checkout.
        CheckoutService.applyDiscountCode("NOPE", refused);
        assertFalse(refused.success());
        assertEquals("Unable to find a valid discount matching the code entered", refused.result());

        Reply applied = new Reply();
        // WELCOME10 takes 10 % off: a subtotal of 57.0 × 0.9 gives 51.3. Trailing zeros are
        // stripped before comparing.
        CheckoutService.applyDiscountCode("WELCOME10", applied);
        assertTrue(applied.success());
        assertSame(applied.result(), BelritoApplication.instance.checkout);
        assertEquals("51.3", ((ShopifyModels.Checkout) applied.result()).getSubtotalPrice().getAmount().replaceAll("0+$", ""));
    }

    @Test
    public void applyGiftCardAppliesTheCard() {
        createCheckout();
        Reply reply = new Reply();
        // The applied card comes back listed on the checkout with its last characters, here
        // "2222".
        CheckoutService.applyGiftCard("GIFT-0000-1111-2222", reply);
        assertTrue(reply.success());
        List<?> cards = (List<?>) ((ShopifyModels.Checkout) reply.result()).get("appliedGiftCards");
        assertEquals(1, cards.size());
        assertEquals("2222", ((graph.ResponseData) cards.get(0)).get("lastCharacters"));
    }

    @Test
    public void checkoutIsFetchedByIdOrToken() {
        ShopifyModels.Checkout created = createCheckout();
        Reply byId = new Reply();
        CheckoutService.fetchCheckoutById(created.getId(), byId);
        assertTrue(byId.success());
        assertEquals(created.getId(), ((ShopifyModels.Checkout) byId.result()).getId());

        Reply byToken = new Reply();
        // Given the bare key, after removing the gid prefix from the id, fetchByIdOrKey resolves
        // the same checkout.
        CheckoutService.fetchByIdOrKey(created.getId().value.replace("gid://shopify/Checkout/", ""), byToken);
        assertTrue(byToken.success());
        assertEquals(created.getId(), ((ShopifyModels.Checkout) byToken.result()).getId());
    }

    @Test
    public void unknownCheckoutIsReportedAsFalse() {
        Reply reply = new Reply();
        // An id the server does not know gives a failed reply with "Checkout not found".
        CheckoutService.fetchCheckoutById(new GraphId("gid://shopify/Checkout/none"), reply);
        assertFalse(reply.success());
        assertEquals("Checkout not found", reply.result());
    }

    @Test
    public void refusedTokenIsReportedAsFalse() {
        // With a refused token, the reply fails and its message starts with the HTTP status. The
        // message doubles as the assertion text.
        shop("wrong-token");
        Reply reply = new Reply();
        CheckoutService.fetchVariantsByIds(new ArrayList<>(Arrays.asList("gid://shopify/ProductVariant/101")), reply);
        assertFalse(reply.success());
        assertTrue((String) reply.result(), ((String) reply.result()).startsWith("HTTP 401"));
    }

    @Test
    public void variantsAreFetchedByIds() {
        Reply reply = new Reply();
        // Three ids are asked for and two come back: unknown 999 is dropped, and 402 stays second,
        // keeping request order.
        CheckoutService.fetchVariantsByIds(new ArrayList<>(Arrays.asList("gid://shopify/ProductVariant/101",
                "gid://shopify/ProductVariant/999", "gid://shopify/ProductVariant/402")), reply);
        assertTrue(reply.success());
        List<?> variants = (List<?>) reply.result();
        assertEquals(2, variants.size());
        ShopifyModels.ProductVariant variant = (ShopifyModels.ProductVariant) variants.get(1);
        assertEquals("gid://shopify/ProductVariant/402", variant.getId().value);
        assertEquals("gid://shopify/Product/4", variant.getProduct().getId().value);
    }

    @Test
    public void variantIsFetchedById() {
        Reply none = new Reply();
        // A null id is reported as a failure with an empty result.
        CheckoutService.fetchVariantById(null, none);
        assertFalse(none.success());
        assertEquals("", none.result());

        Reply reply = new Reply();
        CheckoutService.fetchVariantById("gid://shopify/ProductVariant/101", reply);
        assertTrue(reply.success());
        // The price amount is compared as the string "19.0", not as a number.
        assertEquals("19.0", ((ShopifyModels.ProductVariant) reply.result()).getPrice().getAmount());
    }

    @Test
    public void fetchInBatchesStoresSixtyProductsAndCompletesOnce() {
        ArrayList<String> ids = new ArrayList<>();
        // i % 6 + 1 cycles 1 to 6 (i = 5 gives 6, i = 6 gives 1), so 60 ids name only 6 distinct
        // products.
        for (int i = 0; i < 60; i++) {
            ids.add("gid://shopify/Product/" + (i % 6 + 1));
        }
        List<Boolean> completions = new ArrayList<>();
        CheckoutService.fetchInBatches(ids, completions::add);
        // Waits for the first completion, then idles ten more rounds so a second completion would
        // also be recorded.
        for (int i = 0; i < 400 && completions.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        assertEquals(Arrays.asList(true), completions);
        // Duplicate ids collapse into one row each: 6 products stored.
        assertEquals(6, Realm.getDefaultInstance().where(model.Product.class).findAll().size());
    }

    /** A new shipping address makes the checkout compute its rates again: the app polls until it is ready. */
    @Test
    public void enqueueWithRetryPollsUntilTheCheckoutIsReady() {
        createCheckout();
        ShopifyModels.MailingAddressInput address = new ShopifyModels.MailingAddressInput().setAddress1("1 Main")
                .setCity("Toronto").setCountry("Canada");
        Reply changed = new Reply();
        // executeMutation takes a built mutation. The shipping address payload shows ready false
        // while the checkout computes its rates.
        CheckoutService.executeMutation(CheckoutService.buildCustomerMutation(address), changed);
        assertTrue(changed.success());
        graph.ResponseData payload = (graph.ResponseData) ((ShopifyModels.MutationRoot) changed.result()).get("checkoutShippingAddressUpdateV2");
        ShopifyModels.Checkout computing = (ShopifyModels.Checkout) payload.get("checkout");
        assertEquals("Toronto", computing.getShippingAddress().getCity());
        assertEquals(Boolean.FALSE, computing.getReady());

        long start = System.currentTimeMillis();
        Reply reply = new Reply();
        // Passing null as the first argument still polls the current checkout, until it reports
        // ready.
        CheckoutService.enqueueWithRetry(null, reply);
        assertTrue(reply.success());
        // the first poll found it not ready; the second came after the policy's delay of 1000 ms
        assertTrue(System.currentTimeMillis() - start >= 1000);
        // The final reply is the ready checkout, also stored as the current one.
        assertEquals(Boolean.TRUE, ((ShopifyModels.Checkout) reply.result()).getReady());
        assertSame(reply.result(), BelritoApplication.instance.checkout);
    }

    /** The checkout REST call gives the pickup locations of the checkout's country that stock its lines. */
    @Test
    public void deliveryOptionsAreThePickupLocationsStockingTheBasket() {
        createCheckout();
        Reply reply = new Reply();
        // Needs a Context, unlike the Storefront calls.
        CheckoutService.fetchDeliveryOptions(RuntimeEnvironment.getApplication(), reply);
        assertTrue(reply.success());
        List<?> options = (List<?>) reply.result();
        assertEquals(1, options.size());
        assertEquals("gid://shopify/Location/1", ((PickupLocation) options.get(0)).getId());

        // The same call fails once the token is refused.
        shop("wrong-token");
        Reply refused = new Reply();
        CheckoutService.fetchDeliveryOptions(RuntimeEnvironment.getApplication(), refused);
        assertFalse(refused.success());
    }

    @Test
    public void withoutCheckoutNothingIsSentAndTheCheckoutIsMade() {
        BelritoApplication.instance.checkout = null;
        BelritoApplication.instance.cartItems().put("gid://shopify/ProductVariant/201", 1);
        // With no checkout, no query is built and null is returned. The loop below waits for a
        // checkout to be created from the basket.
        assertNull(CheckoutService.buildCurrentCheckoutQuery());
        for (int i = 0; i < 400 && BelritoApplication.instance.checkout == null; i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        // One line, from the single basket entry for variant 201.
        assertEquals(1, BelritoApplication.instance.checkout.getLineItems().getEdges().size());
    }

    @Test
    public void checkoutAttributesAreSet() {
        createCheckout();
        Reply one = new Reply();
        // Sets one attribute by key and value.
        CheckoutService.updateCheckoutAttribute("gift", "yes", one);
        assertTrue(one.success());

        ShopifyModels.AttributesInput input = new ShopifyModels.AttributesInput();
        input.customAttributes.put("wrap", "no");
        // InputValue.of wraps the note so it is sent along with the custom attributes.
        input.note = graph.InputValue.of("Leave at door");
        Reply all = new Reply();
        CheckoutService.updateCheckoutAttributes(input, all);
        assertTrue(all.success());
        ShopifyModels.Checkout checkout = (ShopifyModels.Checkout) all.result();
        assertEquals("Leave at door", checkout.get("note"));
        // The note and the first custom attribute, "wrap", come back on the returned checkout.
        assertEquals("wrap", ((graph.ResponseData) ((List<?>) checkout.get("customAttributes")).get(0)).get("key"));
    }

    /** J4: the basket's attribute, once the checkout took it, is kept by the basket; its progress goes away. */
    @Test
    public void basketKeepsTheAttributeTheCheckoutTook() {
        createCheckout();
        // The activity is built and set up, and loadingView is replaced by a plain, visible View,
        // so the loop below can wait for the callback to hide it.
        CommonBasketActivity basket = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        basket.loadingView = new View(basket);

        // BasketFilterTask is the callback, carrying the same key and value it is expected to
        // keep.
        CheckoutService.updateCheckoutAttribute("gift", "yes", new BasketFilterTask(basket, "gift", "yes"));
        for (int i = 0; i < 400 && basket.loadingView.getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }

        assertEquals(View.GONE, basket.loadingView.getVisibility());
        assertEquals("yes", basket.checkoutAttributes.get("gift"));
    }

    @Test
    public void customerIsAssociatedWithTheCheckout() {
        Reply noCustomer = new Reply();
        // Before any checkout or signed-in customer exists, association fails.
        CheckoutService.associateCustomer(noCustomer);
        assertFalse(noCustomer.success());

        createCheckout();
        signIn();
        Reply associated = new Reply();
        CheckoutService.associateCustomer(associated);
        assertTrue(associated.success());
        // The checkout now carries the signed-in customer's email.
        assertEquals("jane@example.com", ((ShopifyModels.Checkout) associated.result()).get("email"));

        Reply refreshed = new Reply();
        CheckoutService.refreshCheckout(BelritoApplication.instance.checkout, refreshed);
        assertTrue(refreshed.success());
    }

    @Test
    public void savedAddressIsMadeDefaultAndTheCheckoutTiedToTheCustomer() {
        ShopifyModels.Checkout checkout = createCheckout();
        String token = signIn();
        Reply created = new Reply();
        // Creates a saved address for the signed-in customer through a raw mutation, and reads its
        // id from the payload.
        CheckoutService.queryWithCallback("customerAddressCreate(customerAccessToken:\"" + token + "\",address:{firstName:\"Jane\","
                + "address1:\"5 Queen St\",city:\"Toronto\",province:\"ON\",country:\"Canada\",zip:\"M5V\"}){customerAddress{id}}", created);
        assertTrue(created.success());
        graph.ResponseData payload = (graph.ResponseData) ((ShopifyModels.MutationRoot) created.result()).get("customerAddressCreate");
        GraphId addressId = ((ShopifyModels.Address) payload.get("customerAddress")).getId();

        Reply reply = new Reply();
        // Takes the raw id values of address and checkout. The checkout that comes back is tied to
        // the customer, as its email shows.
        CheckoutService.updateAddress(addressId.value, checkout.getId().value, reply);
        assertTrue(reply.success());
        assertEquals("jane@example.com", ((ShopifyModels.Checkout) reply.result()).get("email"));

        Reply unknown = new Reply();
        // An address id the server does not hold fails with "Address does not exist".
        CheckoutService.updateAddress("gid://shopify/MailingAddress/0", checkout.getId().value, unknown);
        assertFalse(unknown.success());
        assertEquals("Address does not exist", unknown.result());
    }

    @Test
    public void collectionIsFetchedByHandleAndStored() {
        List<Boolean> results = new ArrayList<>();
        // The collection with handle "summer" is reported as true and stored as the CategoryItem
        // with id Collection/2.
        CheckoutService.queryCollection("summer", results::add);
        for (int i = 0; i < 400 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        assertEquals(Arrays.asList(true), results);
        assertEquals(1, Realm.getDefaultInstance().where(CategoryItem.class).equalTo("id", "gid://shopify/Collection/2").findAll().size());
    }

    /** J5: the payment poll asks for the payment's error and its checkout's order. */
    @Test
    public void checkoutByIdQueryAsksForThePaymentAndItsOrder() {
        // Only builds the query text; nothing is sent. The country in @inContext comes from the US
        // preference.
        String text = CheckoutService.buildCheckoutQueryById(new GraphId("gid://shopify/Payment/1")).toString();

        assertEquals("query @inContext(country:US) {node(id:\"gid://shopify/Payment/1\"){id,__typename,... on Payment"
                + "{errorMessage,checkout{order{processedAt,orderNumber,totalPrice{amount,currencyCode}},orderStatusUrl,"
                + "ready}}}}", text);
    }

    /** buildQueryFor: a vaulted card paying the amount due completes the checkout; another amount is refused. */
    @Test
    public void cardPaymentCompletesTheCheckout() {
        ShopifyModels.Checkout checkout = createCheckout();
        ShopifyModels.MailingAddressInput billing = new ShopifyModels.MailingAddressInput().setAddress1("1 Main Street")
                .setCity("Springfield").setCountry("US");
        // Paying 1.00 USD instead of the amount due is refused with TOTAL_PRICE_MISMATCH inside
        // the payload, while the reply itself still succeeds.
        graph.ResponseData refused = pay(checkout, new ShopifyModels.CardPaymentInput(new ShopifyModels.MoneyInput("1.00", "USD"),
                "key-1", billing, "vault-1"));
        assertEquals("TOTAL_PRICE_MISMATCH", ((graph.ResponseData) ((List<?>) refused.get("checkoutUserErrors")).get(0)).get("code"));

        ShopifyModels.CardPaymentInput card = new ShopifyModels.CardPaymentInput(new ShopifyModels.MoneyInput(
                checkout.getPaymentDue().getAmount(), "USD"), "key-2", billing, "vault-1");
        card.test = graph.InputValue.of(true);
        graph.ResponseData paid = pay(checkout, card);
        assertEquals(Boolean.TRUE, ((graph.ResponseData) paid.get("payment")).get("ready"));
        assertNotNull(((graph.ResponseData) paid.get("checkout")).get("completedAt"));
    }

    /**
     * Runs checkoutCompleteWithCreditCardV2 and asserts the call itself succeeded. Refusals show
     * up as checkoutUserErrors in the returned payload, not as a failed reply.
     */
    private static graph.ResponseData pay(ShopifyModels.Checkout checkout, ShopifyModels.CardPaymentInput card) {
        Reply reply = new Reply();
        CheckoutService.executeMutation(CheckoutService.buildQueryFor(checkout.getId(), card), reply);
        assertTrue(reply.success());
        return (graph.ResponseData) ((ShopifyModels.MutationRoot) reply.result()).get("checkoutCompleteWithCreditCardV2");
    }
}
