/*
 * Signs a customer in against a fresh Storefront server, places orders through checkout mutations,
 * then opens the MY_ORDER entry and checks the order list on the drawer home. Before each test,
 * signIn seeds the app settings and two menu entries, gets an access token from
 * customerAccessTokenCreate and stores it on a Realm Customer; stopServer shuts the server down
 * afterwards. mutate and placeOrder are static and package-visible, and the page test reuses them
 * to create its own orders. shownOrders waits until the order fragment sits in the container and
 * has an adapter before it returns the fragment.
 */
package com.belrito.base.fragment;

import static com.belrito.base.fragment.StandinHome.await;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.theme1.activity.Theme1MainActivity;

import java.util.ArrayList;
import java.util.List;

import app.checkout.request.CheckoutService;
import com.belrito.R;
import graph.ResponseData;
import io.realm.Realm;
import io.realm.RealmList;
import model.AppSettings;
import model.Customer;
import model.MenuItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import standin.storefront.StorefrontServer;

/** MY_ORDER: the signed-in customer's orders from the Storefront stand-in, listed in the drawer home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommonOrderFragmentTest {
    private StorefrontServer server;

    @Before
    public void signIn() throws Exception {
        // Port 0 picks a free port, so each test gets a new server that holds no orders from
        // earlier tests.
        server = new StorefrontServer().start(0);
        // Resets the feature flags to empty maps and an empty list, so no flag state set by
        // another test applies here.
        model.FeatureFlags.update(new java.util.HashMap<>(), new java.util.HashMap<>(), new ArrayList<>());
        StandinHome.freshStore("order", server).executeTransaction(realm -> {
            realm.copyToRealm(new AppSettings());
            realm.copyToRealm(entry("1", "CATEGORY", "Shop"));
            realm.copyToRealm(entry("2", "MY_ORDER", "My orders"));
        });
        // The token is read from the server's own reply, so the stored customer is one that the
        // server recognises.
        ResponseData token = (ResponseData) mutate("customerAccessTokenCreate(input:{email:\"jane@example.com\","
                + "password:\"secret123\"}){customerAccessToken{accessToken}}").get("customerAccessToken");
        Realm.getDefaultInstance().executeTransaction(realm -> {
            Customer customer = new Customer();
            customer.setAccessToken((String) token.get("accessToken"));
            realm.copyToRealm(customer);
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each entry gets the key "k" + id and an empty sub-menu list; the tests tap drawer index 1
     * and expect "My orders", the second entry seeded.
     */
    private static MenuItem entry(String id, String type, String title) {
        MenuItem item = new MenuItem();
        item.setId(id);
        item.setKey("k" + id);
        item.setType(type);
        item.setTitle(title);
        item.setColor("#336699");
        item.setSubMenus(new RealmList<>());
        return item;
    }

    /** Sends a mutation field to the stand-in; its payload. */
    static ResponseData mutate(String field) {
        // queryWithCallback answers asynchronously; the list collects the reply and await polls
        // until it arrives.
        List<Object[]> replies = new ArrayList<>();
        CheckoutService.queryWithCallback(field, (success, results) -> replies.add(results));
        await(() -> !replies.isEmpty());
        // The payload sits under the field name before the first '(', for example "checkoutCreate"
        // for the checkout mutation, inside the first element of the reply's results.
        return (ResponseData) ((ResponseData) replies.get(0)[0]).get(field.substring(0, field.indexOf('(')));
    }

    /** Jane buys the given amount of variant 101, paying by card. */
    static void placeOrder(int quantity) {
        // The checkout's paymentDue amount is passed back unchanged as the payment amount, so the
        // card payment covers the whole total.
        ResponseData checkout = (ResponseData) mutate("checkoutCreate(input:{email:\"jane@example.com\",lineItems:[{variantId:"
                + "\"gid://shopify/ProductVariant/101\",quantity:" + quantity + "}]}){checkout{id,paymentDue{amount}}}").get("checkout");
        String due = (String) ((ResponseData) checkout.get("paymentDue")).get("amount");
        // The idempotencyKey is "k" plus the quantity, so the two orders in the first test use the
        // distinct keys "k1" and "k3".
        mutate("checkoutCompleteWithCreditCardV2(checkoutId:\"" + ((graph.GraphId) checkout.get("id")).value + "\",payment:{"
                + "paymentAmount:{amount:\"" + due + "\",currencyCode:USD},idempotencyKey:\"k" + quantity + "\",vaultId:\"v\"})"
                + "{payment{id}}");
    }

    /** The order screen in the home's container once its list is set. */
    private static CommonOrderFragment shownOrders(Theme1MainActivity home) {
        // Checks both conditions on every poll, because the fragment can already be in the
        // container before its adapter is set.
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommonOrderFragment
                && ((CommonOrderFragment) home.getSupportFragmentManager().findFragmentById(R.id.container))
                .recyclerView.getAdapter() != null);
        return (CommonOrderFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void myOrderEntryListsTheCustomersOrdersNewestFirst() {
        // The assertions below expect these two orders as #1001 and #1002, with the later one
        // listed first.
        placeOrder(1);
        placeOrder(3);
        Theme1MainActivity home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        home.listView.performItemClick(home.listView.getAdapter().getView(1, null, home.listView), 1, 1);

        CommonOrderFragment orders = shownOrders(home);
        assertEquals("My orders", home.titleView.getText().toString());
        assertEquals(View.GONE, orders.progressLayout.getVisibility());
        RecyclerView list = orders.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        // The RecyclerView creates its child rows only after a measure and layout pass; a 480 by
        // 800 pass lays out both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View newest = list.getChildAt(0);
        assertEquals("Order #1002", ((TextView) newest.findViewById(R.id.orderNameTv)).getText().toString());
        assertTrue(((TextView) newest.findViewById(R.id.orderTotalTv)).getText().toString().endsWith(" USD"));
        assertFalse(((TextView) newest.findViewById(R.id.orderDateTv)).getText().toString().isEmpty());
        assertEquals("Order #1001", ((TextView) list.getChildAt(1).findViewById(R.id.orderNameTv)).getText().toString());
    }

    @Test
    public void homeOpenedFromReviewShowsACustomerWithoutOrdersAnEmptyList() {
        // Launching with from=review and no menu tap still lands on the order list; the customer
        // from signIn has placed no orders in this test, so the adapter is empty.
        Theme1MainActivity home = Robolectric.buildActivity(Theme1MainActivity.class,
                new Intent().putExtra("from", "review")).setup().get();

        CommonOrderFragment orders = shownOrders(home);
        assertEquals(0, orders.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, orders.progressLayout.getVisibility());
        assertEquals("My orders", home.titleView.getText().toString());
    }
}
