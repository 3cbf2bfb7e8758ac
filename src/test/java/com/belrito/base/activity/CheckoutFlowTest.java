/*
 * Walks the purchase path in Robolectric: basket, address chooser and form, shipping rates or
 * pickup, review, the web checkout and the order list. One StorefrontServer serves the whole class
 * through a class rule. store() gives each test a fresh store named "flow" with one BASKET menu
 * row and a cart of variants 101 and 301. Helpers follow screens by building each activity from
 * the intent its predecessor started (next) and lay out RecyclerViews to reach their rows (row).
 * They pay by posting the web page's form straight to the server and passing the redirect to the
 * web view client. integrationsOff() resets feature flags and stops any BackendServer a test
 * started.
 */
package com.belrito.base.activity;

import static com.belrito.base.fragment.StandinHome.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.fragment.Theme1CategoryFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import io.realm.Realm;
import model.AppSettings;
import model.FeatureFlags;
import model.MenuItem;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.storefront.StorefrontServer;

/** From the home's basket to an order placed on the Storefront stand-in: basket, addresses, rates, pickup, review, web checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CheckoutFlowTest {
    /**
     * Set by the class rule's callback when the server starts, and read by every test in the
     * class.
     */
    private static StorefrontServer server;
    /**
     * Starts the server once for the whole class and hands it to the field through the callback.
     */
    @ClassRule
    public static final ExternalResource STOREFRONT = com.belrito.base.fragment.StandinHome.storefront(started -> server = started);

    @Before
    public void store() {
        // The fresh store gets app settings and a single BASKET menu item, so the basket is the
        // home's row 0.
        com.belrito.base.fragment.StandinHome.freshStore("flow", server).executeTransaction(realm -> {
            AppSettings settings = new AppSettings();
            settings.setDefaultTabOrder(true);
            realm.copyToRealm(settings);
            MenuItem basket = new MenuItem();
            basket.setId("1");
            basket.setKey("k1");
            basket.setType("BASKET");
            basket.setTitle("Cart");
            basket.setColor("#336699");
            realm.copyToRealm(basket);
        });
        BelritoApplication app = BelritoApplication.instance;
        app.preferences.edit().putString("countryCode", "US").commit();
        app.clearCart();
        // Address and delivery type live on the shared application instance, so values set by
        // another test are cleared here. The pickup test changes deliveryType to 1.
        app.shippingAddress = null;
        app.deliveryType = 0;
        // Added in this order. The basket tests expect 101 as row 0 and 301 as row 1.
        app.addToCart("gid://shopify/ProductVariant/101", 1);
        app.addToCart("gid://shopify/ProductVariant/301", 1);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Builds the activity from the intent the source last started, so its extras reach the new
        // screen. The assertion fails with the class name when a different screen was started.
        // getNextStartedActivity removes the intent from the queue, so each launch can be followed
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String dialogMessage() {
        // Reads the newest dialog without waiting, so it is called only once the dialog is known
        // to be up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.messageTv)).getText().toString();
    }

    /** The basket opened from the home's menu, its checkout made from the two products. */
    private CommonBasketActivity basket() {
        Theme1MainActivity home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        // Row 0 is the BASKET item seeded in store().
        home.listView.performItemClick(home.listView.getAdapter().getView(0, null, home.listView), 0, 0);
        CommonBasketActivity basket = next(home, CommonBasketActivity.class);
        // The loader hides once the basket has built its checkout on the server.
        await(() -> basket.loadingView.getVisibility() == View.GONE);
        return basket;
    }

    static View row(RecyclerView list, int position) {
        // Rows are only bound after measure and layout. The 1080×4000 bounds give room for every
        // row used here. A position outside the laid-out rows gives a null holder, and .itemView
        // then throws.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void basketShowsTheLinesAndTakesAQuantityChangeAndRemoval() {
        CommonBasketActivity basket = basket();
        assertEquals(2, basket.lineList.getAdapter().getItemCount());
        View first = row(basket.lineList, 0);
        assertEquals("Classic Cotton Tee", ((TextView) first.findViewById(R.id.cartLineTitleTv)).getText().toString());
        // Row 0 is variant 101, priced 19.0 USD.
        assertEquals("19.0 USD", ((TextView) first.findViewById(R.id.cartLinePriceTv)).getText().toString());

        // Plus raises 101 to quantity 2 in the app's cart. The assertions wait for the loader
        // before reading the cart and the row.
        first.findViewById(R.id.cartLinePlusIv).performClick();
        await(() -> basket.loadingView.getVisibility() == View.GONE);
        assertEquals(Integer.valueOf(2), BelritoApplication.instance.cartItems().get("gid://shopify/ProductVariant/101"));
        assertEquals("2", ((TextView) row(basket.lineList, 0).findViewById(R.id.cartLineQuantityTv)).getText().toString());

        // Removing row 1 (variant 301) leaves a single edge in the checkout's line items.
        row(basket.lineList, 1).findViewById(R.id.cartLineRemoveTv).performClick();
        await(() -> basket.loadingView.getVisibility() == View.GONE);
        assertEquals(1, BelritoApplication.instance.checkout.getLineItems().getEdges().size());
        assertEquals(1, basket.lineList.getAdapter().getItemCount());
    }

    @Test
    public void discountCodeIsRefusedOrLowersTheTotalAndAnEmptyGiftCardIsWarnedOf() {
        CommonBasketActivity basket = basket();
        // Captured so that each code's effect on the total can be compared.
        String total = basket.totalView.getText().toString();
        basket.discountInput.setText("NOPE");
        basket.findViewById(R.id.discountApplyBtn).performClick();
        await(() -> basket.loadingView.getVisibility() == View.GONE);
        // An unknown code shows the dialog and leaves the total unchanged.
        assertEquals("This discount code is not valid.", dialogMessage());
        assertEquals(total, basket.totalView.getText().toString());

        basket.discountInput.setText("WELCOME10");
        basket.findViewById(R.id.discountApplyBtn).performClick();
        await(() -> basket.loadingView.getVisibility() == View.GONE);
        assertNotEquals(total, basket.totalView.getText().toString());
        // A valid code lowers the total and clears the input.
        assertEquals("", basket.discountInput.getText().toString());

        basket.findViewById(R.id.giftCardApplyBtn).performClick();
        // An empty gift card field is warned of before any request.
        assertEquals("Please enter your gift card code.", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.alertOkBtn).performClick();
        // After OK is pressed, idling lets the focus move to the gift card input.
        ShadowLooper.idleMainLooper();
        assertTrue(basket.giftCardInput.hasFocus());
    }

    /** The guest's address: the chooser needs one, the form refuses a blank field and takes one with a state. */
    private CommonChooseAdressActivity chooserWithAddress(CommonBasketActivity basket) {
        basket.checkoutButton.performClick();
        CommonChooseAdressActivity chooser = next(basket, CommonChooseAdressActivity.class);
        // A guest has no saved addresses, so Next with none selected shows the required-fields
        // message.
        assertEquals(0, chooser.addressRecycler.getAdapter().getItemCount());
        chooser.nextBtn.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please fill in all the required fields of the address.", dialogMessage());

        chooser.addNewLy.performClick();
        CommonCheckoutActivity form = next(chooser, CommonCheckoutActivity.class);
        CommonShippingFragment step = form.shippingFragment;
        step.firstNameText.setText("Jane");
        step.lastNameText.setText("Doe");
        step.addressText.setText("1 Main Street");
        step.cityText.setText("Springfield");
        step.zipText.setText("62701");
        step.countryCodePicker.setCountryForNameCode("US");
        step.saveButton.performClick();
        // Every field but the state is set, and the save is refused with the same message.
        assertEquals("Please fill in all the required fields of the address.", dialogMessage());

        step.stateEditText.performClick();
        RecyclerView states = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The state dialog lists 51 rows for US, and the assertion below shows that row 13 selects
        // Illinois.
        assertEquals(51, states.getAdapter().getItemCount());
        ((TextView) row(states, 13)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Illinois", step.stateEditText.getText().toString());
        step.emailInput.setText("jane@example.com");
        // With the state and email set, the save succeeds. The address becomes the application's
        // shippingAddress and the email goes onto its checkout.
        step.saveButton.performClick();
        await(form::isFinishing);
        assertEquals("Illinois", BelritoApplication.instance.shippingAddress.getProvince());
        assertEquals("jane@example.com", BelritoApplication.instance.checkout.get("email"));
        return chooser;
    }

    /** The backend stand-in of a test that launches the app, which its lists page through; stopped after the test. */
    private static standin.backend.BackendServer backend;

    @After
    public void integrationsOff() {
        // Runs after every test because some tests turn integrations on through the flags.
        FeatureFlags.update(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyList());
        // Only the pickup tests start a backend. Stopping it and nulling the field keeps the next
        // test from finding it.
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** A guest's order, with Firebase on: the purchase is recorded with the order's tax and shipping, the basket empties and the home opens. */
    @Test
    public void addressRateReviewAndWebCheckoutPlaceTheOrderAndOpenTheHome() throws Exception {
        // Turns Firebase on with an empty config. The queue is cleared so only events logged in
        // this test are searched below.
        FeatureFlags.update(Collections.emptyMap(), Collections.singletonMap("firebase", Collections.emptyMap()), Collections.emptyList());
        List<Object[]> firebase = FirebaseAnalytics.getInstance(BelritoApplication.instance).queue;
        firebase.clear();
        CommonBasketActivity basket = basket();
        CommonChooseAdressActivity chooser = chooserWithAddress(basket);
        // Restarting the chooser makes it reload, and the list then shows the address just saved.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(chooser);
        assertEquals(1, chooser.addressRecycler.getAdapter().getItemCount());
        CommonCheckoutActivity checkout = checkoutWithRates(basket, chooser);
        RecyclerView rates = checkout.shippingFragment.ratesRecyclerView;
        // Row 1 is Express at 15.0 USD. Tapping it sets the checkout's shipping line and opens the
        // review.
        assertEquals("Express: 15.0 USD", ((TextView) row(rates, 1)).getText().toString());
        row(rates, 1).performClick();
        await(() -> checkout.reviewFragment != null && checkout.reviewFragment.loadingView.getVisibility() == View.GONE);
        assertEquals("Express", BelritoApplication.instance.checkout.getShippingLine().getTitle());
        String summary = checkout.reviewFragment.summaryView.getText().toString();
        assertTrue(summary, summary.contains("Shipping to: Jane Doe"));
        assertTrue(summary, summary.contains("Express: 15.0 USD"));

        pay(checkout);
        await(checkout::isFinishing);
        // After payment the cart is empty, the checkout is null, and the home is started with
        // from=order.
        assertTrue(BelritoApplication.instance.cartItems().isEmpty());
        assertNull(BelritoApplication.instance.checkout);
        Intent home = shadowOf(checkout).getNextStartedActivity();
        assertEquals(Theme1MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("order", home.getStringExtra("from"));
        // The first purchase event's Bundle. Its shipping of 15.0 equals the chosen rate, and its
        // tax is compared to within 0.001.
        Bundle purchase = (Bundle) firebase.stream().filter(event -> "purchase".equals(event[0])).findFirst().get()[1];
        assertEquals(15.0, purchase.getDouble("shipping"), 0);
        assertEquals(4.32, purchase.getDouble("tax"), 0.001);
    }

    /** Next on the chooser: the checkout screen opened from the basket, once it lists the address's two rates. */
    private static CommonCheckoutActivity checkoutWithRates(CommonBasketActivity basket, CommonChooseAdressActivity chooser) {
        // Next finishes the chooser. Its RESULT_OK is then handed to the basket by receiveResult,
        // and the basket starts the checkout screen.
        chooser.nextBtn.performClick();
        await(chooser::isFinishing);
        shadowOf(basket).receiveResult(new Intent(basket, CommonChooseAdressActivity.class), Activity.RESULT_OK, new Intent());
        CommonCheckoutActivity checkout = next(basket, CommonCheckoutActivity.class);
        // Waits until exactly two rates are listed for the address.
        await(() -> checkout.shippingFragment.ratesRecyclerView.getAdapter() != null
                && checkout.shippingFragment.ratesRecyclerView.getAdapter().getItemCount() == 2);
        return checkout;
    }

    /** Submits the review and pays on the checkout's web page; the web view then finishes at its thank-you page, returned. */
    private static String pay(CommonCheckoutActivity checkout) throws Exception {
        checkout.reviewFragment.submitButton.performClick();
        ShadowLooper.idleMainLooper();
        String page = shadowOf(checkout.webView).getLastLoadedUrl();
        // Submitting loads the checkout's own web URL in the web view.
        assertEquals(BelritoApplication.instance.checkout.getWebUrl(), page);

        // The shopper pays on the checkout's web page; the web view then finishes at its thank-you page.
        Matcher form = Pattern.compile("action=\"([^\"]+)\"").matcher(get(page));
        assertTrue(form.find());
        // The form action is a path, joined to the server's origin. Redirects are not followed, so
        // the 302 and its Location header, the thank-you page, can be read.
        HttpsURLConnection pay = (HttpsURLConnection) new URL("https://localhost:" + server.port() + form.group(1)).openConnection();
        pay.setRequestMethod("POST");
        pay.setInstanceFollowRedirects(false);
        assertEquals(302, pay.getResponseCode());
        String thankYou = pay.getHeaderField("Location");
        assertTrue(get(thankYou), get(thankYou).contains("Thank you!"));
        // The web view client is told the thank-you page finished loading. Callers then wait for
        // the checkout screen to finish.
        shadowOf(checkout.webView).getWebViewClient().onPageFinished(checkout.webView, thankYou);
        // Returned so callers can search the page text for the order name.
        return get(thankYou);
    }

    /** A signed-in customer from the home: basket, the saved address, a rate, pay; the order lists in "My orders". */
    @Test
    public void signedInCustomerPaysWithTheSavedAddressAndTheOrderListsInMyOrders() throws Exception {
        AccountTest.signIn();
        // Adds an orders menu entry with id 2, which is opened after the payment.
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealm(
                com.belrito.theme1.activity.HomeTestData.entry("2", "MY_ORDER", "My orders")));
        CommonBasketActivity basket = basket();
        basket.checkoutButton.performClick();
        CommonChooseAdressActivity chooser = next(basket, CommonChooseAdressActivity.class);
        // For a signed-in customer the chooser sets chosenAddress from the saved address without a
        // tap.
        await(() -> chooser.chosenAddress != null);
        CommonCheckoutActivity checkout = checkoutWithRates(basket, chooser);
        RecyclerView rates = checkout.shippingFragment.ratesRecyclerView;
        row(rates, 0).performClick();
        await(() -> checkout.reviewFragment != null && checkout.reviewFragment.loadingView.getVisibility() == View.GONE);
        String thankYou = pay(checkout);
        await(checkout::isFinishing);

        com.belrito.base.fragment.CommonOrderFragment orders =
                com.belrito.base.fragment.StandinHome.open(next(checkout, Theme1MainActivity.class), "2");
        await(() -> orders.recyclerView.getAdapter() != null);
        assertTrue(orders.recyclerView.getAdapter().getItemCount() > 0);
        String newest = ((TextView) row(orders.recyclerView, 0).findViewById(R.id.orderNameTv)).getText().toString();
        // The newest order's name must appear on the thank-you page as "<name> is confirmed".
        assertTrue(thankYou, thankYou.contains(newest + " is confirmed"));
    }

    /** The app whose configuration turns the app settings on (local pickup, links on the checkout page): the checkout's page for pickup chosen in the basket. */
    private static CommonCheckoutActivity pickupCheckoutPage() throws Exception {
        // A BackendServer linked to the Storefront server. Its base path and API key go into
        // preferences before the home is launched.
        backend = new standin.backend.BackendServer().storefront(server).start(0);
        BelritoApplication.instance.preferences.edit().putString("backendBasePath", backend.basePath())
                .putString("apiKey", "standin-api-key-settings").commit();
        Theme1MainActivity home = com.belrito.theme1.activity.HomeTestData.launch(Theme1MainActivity.class).get();
        // Menu item m4 starts the basket, as next() asserts below.
        home.navigate(analytics.RealmQueries.findMenuItem(Realm.getDefaultInstance(), "m4"), null, true, null);
        CommonBasketActivity basket = next(home, CommonBasketActivity.class);
        await(() -> basket.loadingView.getVisibility() == View.GONE);
        basket.checkoutButton.performClick();
        CommonChooseAdressActivity chooser = next(basket, CommonChooseAdressActivity.class);
        // With this configuration the chooser shows the pickup and shipping section.
        assertEquals(View.VISIBLE, chooser.pickupAndShippingSectionRootLy.getVisibility());
        chooser.sectionPickUpLy.performClick();
        // A single pickup location is listed once the list loads.
        await(() -> chooser.pickUpListRv.getAdapter().getItemCount() == 1);
        assertEquals("Springfield store\n1 Main Street, Springfield, Illinois, 62701", ((TextView) row(chooser.pickUpListRv, 0)).getText().toString());
        // The checkout's page, loaded at its contact step, has its pickup option clicked.
        WebView page = chooser.checkoutWebView;
        // Finishing the page load makes the chooser run the JavaScript asserted below, which
        // clicks the page's pickup option.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals("document.querySelector(\"#checkout_id_delivery-pickup\").click()", shadowOf(page).getLastEvaluatedJavascript());
        chooser.nextBtn.performClick();
        // Next returns the chosen location's id as addressId.
        assertEquals("gid://shopify/Location/1", shadowOf(chooser).getResultIntent().getStringExtra("addressId"));
        shadowOf(basket).receiveResult(new Intent(basket, CommonChooseAdressActivity.class), Activity.RESULT_OK, new Intent());

        CommonCheckoutActivity checkout = next(basket, CommonCheckoutActivity.class);
        // With pickup there is no rate to pick, and continuing leads straight to the review.
        checkout.findViewById(R.id.shippingContinueBtn).performClick();
        await(() -> checkout.reviewFragment != null && checkout.reviewFragment.loadingView.getVisibility() == View.GONE);
        checkout.reviewFragment.submitButton.performClick();
        ShadowLooper.idleMainLooper();
        return checkout;
    }

    /** Pickup chosen in the basket's checkout: the order is placed without an address. */
    @Test
    public void pickupChosenInTheBasketPlacesTheOrder() throws Exception {
        CommonCheckoutActivity checkout = pickupCheckoutPage();
        // Paid on the web page with its pickup option checked, as the click left it.
        Matcher form = Pattern.compile("action=\"([^\"]+)\"").matcher(get(shadowOf(checkout.webView).getLastLoadedUrl()));
        assertTrue(form.find());
        HttpsURLConnection pay = (HttpsURLConnection) new URL("https://localhost:" + server.port() + form.group(1)).openConnection();
        pay.setInstanceFollowRedirects(false);
        // setDoOutput makes the request a POST with the body delivery=pickup, the choice the page
        // form carries. The 302's Location is handed to the web view client as the finished page.
        pay.setDoOutput(true);
        pay.getOutputStream().write("delivery=pickup".getBytes(StandardCharsets.UTF_8));
        assertEquals(302, pay.getResponseCode());
        shadowOf(checkout.webView).getWebViewClient().onPageFinished(checkout.webView, pay.getHeaderField("Location"));
        await(checkout::isFinishing);
        // Payment without an address still empties the cart.
        assertTrue(BelritoApplication.instance.cartItems().isEmpty());
    }

    /**
     * On the checkout's page, a link to a product the app has not stored opens its screen once the store gives it, one to a
     * product the store has none of loads in the page, and a collection link opens the collection's list.
     */
    @Test
    public void checkoutPageLinksOpenTheProductAndTheCollection() throws Exception {
        CommonCheckoutActivity checkout = pickupCheckoutPage();
        WebView page = checkout.webView;
        String store = "https://localhost:" + server.port();
        // Product 6 is deleted locally, so the first link must be resolved through the server.
        Realm.getDefaultInstance().executeTransaction(r -> analytics.RealmQueries.findProduct(r, "gid://shopify/Product/6").deleteFromRealm());

        // Returns true, so the app handles the product link itself. It starts the product screen
        // with productId 6 once the server answers.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                com.belrito.theme1.activity.ProductSizeChartTest.request(store + "/products/gift-card")));
        Intent[] product = new Intent[1];
        await(() -> (product[0] = shadowOf(checkout).getNextStartedActivity()) != null);
        assertEquals("gid://shopify/Product/6", product[0].getStringExtra("productId"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                com.belrito.theme1.activity.ProductSizeChartTest.request(store + "/products/no-such-product"));
        // A handle the store has no product for is handed back, and the page loads that URL.
        await(() -> shadowOf(page).getLastLoadedUrl().equals(store + "/products/no-such-product"));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                com.belrito.theme1.activity.ProductSizeChartTest.request(store + "/collections/accessories"));
        // The collection link replaces the container with a category list.
        await(() -> checkout.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Theme1CategoryFragment);
        Theme1CategoryFragment list = (Theme1CategoryFragment) checkout.getSupportFragmentManager().findFragmentById(R.id.container);
        await(() -> list.adapter != null && list.adapter.getItemCount() == 3);
        // The list shows the collection's three products in this order.
        assertEquals(List.of("Leather Belt", "Wool Beanie", "Gift Card"), com.belrito.base.fragment.StandinHome.titles(list));
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole body as UTF-8. Try-with-resources closes the stream even when
            // reading fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The account's address book: a signed-in customer adds an address, then edits it. */
    @Test
    public void customerAddsAndEditsAnAddressInTheAddressBook() {
        java.util.List<Object> reply = new java.util.ArrayList<>();
        // A token is fetched straight from the server, and a customer holding only that token is
        // stored, with no email.
        app.checkout.request.CheckoutService.queryWithCallback("customerAccessTokenCreate(input:{email:\"jane@example.com\","
                + "password:\"secret123\"}){customerAccessToken{accessToken}}", (ok, r) -> reply.add(r[0]));
        await(() -> !reply.isEmpty());
        graph.ResponseData payload = (graph.ResponseData) ((graph.ResponseData) reply.get(0)).get("customerAccessTokenCreate");
        String token = (String) ((graph.ResponseData) payload.get("customerAccessToken")).get("accessToken");
        model.Customer customer = new model.Customer();
        customer.setAccessToken(token);
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealm(customer));
        // Opened with from=MY_ACCOUNT, the chooser hides Next and works as an address book. The
        // customer already has one address on the server.
        CommonChooseAdressActivity book = Robolectric.buildActivity(CommonChooseAdressActivity.class,
                new Intent().putExtra("from", "MY_ACCOUNT")).setup().get();
        assertEquals(View.GONE, book.nextBtn.getVisibility());
        await(() -> book.addressRecycler.getAdapter().getItemCount() == 1);

        book.addNewLy.performClick();
        CommonCheckoutActivity form = next(book, CommonCheckoutActivity.class);
        CommonShippingFragment step = form.shippingFragment;
        step.firstNameText.setText("Jane");
        step.lastNameText.setText("Doe");
        step.addressText.setText("9 Elm Street");
        step.cityText.setText("Austin");
        step.zipText.setText("73301");
        step.countryCodePicker.setCountryForNameCode("US");
        // The state is typed in directly rather than picked from the dialog.
        step.stateEditText.setText("Texas");
        step.saveButton.performClick();
        await(form::isFinishing);
        // Restarting the book reloads it, and the list then holds two addresses.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(book);
        await(() -> book.addressRecycler.getAdapter().getItemCount() == 2);

        // A long press on the new row opens it for editing, with its city and state filled in.
        row(book.addressRecycler, 1).performLongClick();
        CommonCheckoutActivity edit = next(book, CommonCheckoutActivity.class);
        assertEquals("Austin", edit.shippingFragment.cityText.getText().toString());
        assertEquals(View.VISIBLE, edit.shippingFragment.stateEditText.getVisibility());
        assertEquals("Texas", edit.shippingFragment.stateEditText.getText().toString());
        edit.shippingFragment.cityText.setText("Dallas");
        edit.shippingFragment.saveButton.performClick();
        await(edit::isFinishing);
        assertEquals("Dallas", BelritoApplication.instance.shippingAddress.getCity());
        assertEquals("Texas", BelritoApplication.instance.shippingAddress.getProvince());
        // The edited address becomes the shipping address, keeping the edited row's state and id.
        assertEquals(book.addresses.get(1).getId(), BelritoApplication.instance.shippingAddress.getId());
    }

    @Test
    public void pickupListsTheLocationsStockingTheBasketAndATapChoosesOne() {
        // basket() builds the checkout that the pickup step works from.
        basket();
        // Delivery type 1 with step=shipping makes the shipping step list pickup locations.
        BelritoApplication.instance.deliveryType = 1;
        CommonCheckoutActivity checkout = Robolectric.buildActivity(CommonCheckoutActivity.class,
                new Intent().putExtra("step", "shipping")).setup().get();
        RecyclerView locations = checkout.shippingFragment.pickupRecyclerView;
        await(() -> locations.getAdapter() != null && locations.getAdapter().getItemCount() > 0);
        // The first location is selected as soon as the list loads.
        assertEquals("gid://shopify/Location/1", analytics.AppUtils.getSelectedPickupLocationId());
        assertEquals("Springfield store\n1 Main Street, Springfield, Illinois, 62701",
                ((TextView) row(locations, 0)).getText().toString());
        int last = locations.getAdapter().getItemCount() - 1;
        row(locations, last).performClick();
        // Tapping the last row marks it activated.
        assertTrue(row(locations, last).isActivated());
    }
}
