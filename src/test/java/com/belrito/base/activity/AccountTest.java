/*
 * Drives the account screens of the drawer home in Robolectric against a local StorefrontServer
 * that answers the app's GraphQL requests. Each test gets a new server on a free port. store()
 * seeds three drawer rows and points the shop settings at that server, and stopServer() stops the
 * server afterwards. Helpers tap a drawer row on a newly built home, wait for dialogs and
 * asynchronous replies through await, and send mutations straight to the server. Tests can
 * therefore check both what a screen shows and what the server stored. signIn() is shared with
 * CheckoutFlowTest, and next and row come from that class.
 */
package com.belrito.base.activity;

import static com.belrito.theme1.activity.HomeTestData.entry;
import static com.belrito.base.fragment.StandinHome.await;
import static com.belrito.base.activity.CheckoutFlowTest.next;
import static com.belrito.base.activity.CheckoutFlowTest.row;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.fragment.CommonEditProfileFragment;
import com.belrito.base.fragment.CommonOrderDetailFragment;
import com.belrito.base.fragment.CommonOrderFragment;
import com.belrito.base.fragment.CommonProfileFragment;
import com.belrito.theme1.activity.HomeTestData;
import com.belrito.theme1.activity.Theme1MainActivity;

import java.util.ArrayList;
import java.util.List;

import analytics.RealmQueries;
import app.checkout.request.CheckoutService;
import graph.ResponseData;
import io.realm.Realm;
import model.Customer;
import model.SpecialMenuItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.storefront.StorefrontServer;

/** The account from the drawer home against the Storefront stand-in: log in and out, sign up, password reset, profile, orders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountTest {
    /**
     * Replaced in every store() call. Its port goes into the shop domain, so the app's requests
     * reach this instance.
     */
    private StorefrontServer server;

    @Before
    public void store() throws Exception {
        // start(0) lets the server take any free port, which is read back through port() below.
        server = new StorefrontServer().start(0);
        // Resets feature flags to empty maps and an empty list, so no integration is on unless a
        // test turns it on.
        model.FeatureFlags.update(new java.util.HashMap<>(), new java.util.HashMap<>(), new ArrayList<>());
        // Seeded in this order. The tests treat drawer position 1 as the account row and 2 as the
        // orders row, and once a customer is stored they treat 3 as the log-out row.
        HomeTestData.seed(entry("1", "GROUP", "Shop"), entry("2", "MY_ACCOUNT", "My account"), entry("3", "MY_ORDER", "My orders"));
        // Both settings are written in one transaction before any activity is built, so the home
        // and CheckoutService see the local server's domain and token.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            RealmQueries.shopSettings(realm).setDomain("localhost:" + server.port());
            RealmQueries.shopSettings(realm).setStorefrontAccessToken("standin-storefront-token");
        });
        // Sets the US country preference and empties the cart, so no line from an earlier test
        // remains in the shared application instance.
        BelritoApplication.instance.preferences.edit().putString("countryCode", "US").commit();
        BelritoApplication.instance.clearCart();
    }

    @After
    public void stopServer() {
        // Needed after every test because store() starts a new server each time.
        server.stop();
    }

    /** Taps the view; the message of the dialog it brings up. */
    private static String tapForDialog(View view) {
        // Remembers the dialog shown before the click, so the wait below ends only when a
        // different dialog appears. Without this, an older dialog with the expected text would
        // pass at once.
        Dialog shown = ShadowDialog.getLatestDialog();
        view.performClick();
        await(() -> ShadowDialog.getLatestDialog() != shown);
        // Reads the message view of the newest dialog. A dialog without R.id.messageTv makes
        // findViewById return null and the cast call throw.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTv)).getText().toString();
    }

    private static Theme1MainActivity tapRow(int position) {
        // Builds a fresh home on each call, so its drawer reflects the stored customer at that
        // moment. performItemClick gets the row's own view and the position as both position and
        // id.
        Theme1MainActivity home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        home.listView.performItemClick(home.listView.getAdapter().getView(position, null, home.listView), position, position);
        return home;
    }

    /** Sends a mutation field to the stand-in; its payload. */
    private static ResponseData mutate(String field) {
        // The callback's results array is collected here, and await polls until the first reply
        // arrives.
        List<Object[]> replies = new ArrayList<>();
        CheckoutService.queryWithCallback(field, (success, results) -> replies.add(results));
        await(() -> !replies.isEmpty());
        // The payload sits under the field name cut before its first '('. For example,
        // "customerAccessTokenCreate(input:…)" gives "customerAccessTokenCreate". A field with no
        // '(' makes indexOf return -1, and substring then throws.
        return (ResponseData) ((ResponseData) replies.get(0)[0]).get(field.substring(0, field.indexOf('(')));
    }

    /** A customer access token of the stand-in's customer; null when it refuses the password. */
    private static String token(String email, String password) {
        ResponseData token = (ResponseData) mutate("customerAccessTokenCreate(input:{email:\"" + email + "\",password:\""
                + password + "\"}){customerAccessToken{accessToken}}").get("customerAccessToken");
        // When the server refuses the password, customerAccessToken is null in the payload, so
        // this returns null instead of throwing.
        return token == null ? null : (String) token.get("accessToken");
    }

    /**
     * Stores a customer whose token comes from the server for the seeded account's email and
     * password. Tests that need a signed-in user call this before building the home.
     */
    static void signIn() {
        Customer customer = new Customer();
        customer.setEmail("jane@example.com");
        customer.setAccessToken(token("jane@example.com", "secret123"));
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealm(customer));
    }

    private static Customer customer() {
        // Null when no customer is stored, as after log out or a refused login.
        return RealmQueries.getCustomer(Realm.getDefaultInstance());
    }

    private static boolean showsLogOut(Theme1MainActivity home) {
        // True when the last drawer entry is a SpecialMenuItem, which the tests take as the
        // log-out row.
        return home.menuItems.get(home.menuItems.size() - 1) instanceof SpecialMenuItem;
    }

    private static CommonLoginActivity loginFromMenu() {
        // With no customer stored, the account row starts the login screen, which next() builds
        // from the started intent.
        Theme1MainActivity home = tapRow(1);
        return next(home, CommonLoginActivity.class);
    }

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneSignsInAndTheMenuOffersLogOut() {
        Theme1MainActivity home = tapRow(1);
        CommonLoginActivity login = next(home, CommonLoginActivity.class);
        assertFalse(showsLogOut(home));
        login.emailEditText.setText("jane@example.com");
        login.passwordEditText.setText("wrong");
        // A refused login must leave the button enabled, the loader hidden and no customer stored,
        // so the user can retry.
        assertEquals("Your e-mail or password is incorrect.", tapForDialog(login.loginButton));
        assertTrue(login.loginButton.isEnabled());
        assertEquals(View.GONE, login.loadingView.getVisibility());
        assertNull(customer());

        login.passwordEditText.setText("secret123");
        login.loginButton.performClick();
        // The login screen finishes itself on success. The stored customer is only read after
        // that.
        await(login::isFinishing);
        assertEquals("jane@example.com", customer().getEmail());
        assertNotNull(customer().getAccessToken());
        assertTrue(BelritoApplication.instance.loggedIn);
        // The same home object, built before the login, now ends with the log-out row, so the
        // drawer updated without being rebuilt.
        assertTrue(showsLogOut(home));
    }

    @Test
    public void logOutFromTheDrawerEndsTheSessionAndTheAccountAsksForALoginAgain() {
        signIn();
        // With a customer stored, position 3 is the log-out row, and tapping it removes the
        // customer.
        Theme1MainActivity home = tapRow(3);
        // Runs the main-thread work queued by the log out before the checks.
        ShadowLooper.idleMainLooper();
        assertNull(customer());
        assertFalse(BelritoApplication.instance.loggedIn);
        assertFalse(showsLogOut(home));
        // The account row, tapped again, now starts the login screen instead of the profile.
        home.listView.performItemClick(home.listView.getAdapter().getView(1, null, home.listView), 1, 1);
        assertEquals(CommonLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpRefusesATakenEmailAndMakesTheCustomer() {
        CommonLoginActivity login = loginFromMenu();
        login.findViewById(R.id.loginSignUpTv).performClick();
        CommonSignUpActivity signUp = next(login, CommonSignUpActivity.class);
        signUp.firstNameEditText.setText("Ann");
        signUp.lastNameEditText.setText("Lee");
        signUp.emailEditText.setText("jane@example.com");
        signUp.passwordEditText.setText("secret456");
        // The seeded account already uses this email, so the server's error text is shown and the
        // sign-up stays open.
        assertEquals("Email has already been taken", tapForDialog(signUp.signUpButton));
        assertFalse(signUp.isFinishing());

        signUp.emailEditText.setText("ann@example.com");
        signUp.signUpButton.performClick();
        await(signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // A token for the new email and password shows that the server created the customer.
        assertNotNull(token("ann@example.com", "secret456"));
    }

    @Test
    public void passwordResetIsSentForAKnownEmailOnly() {
        CommonLoginActivity login = loginFromMenu();
        login.findViewById(R.id.loginForgotPasswordTv).performClick();
        CommonForgotPasswordActivity forgot = next(login, CommonForgotPasswordActivity.class);
        forgot.emailEditText.setText("jane@");
        // An address without a domain gets the format message.
        assertEquals("Please enter a valid e-mail address.", tapForDialog(forgot.findViewById(R.id.forgotPasswordBtn)));

        forgot.emailEditText.setText("nobody@example.com");
        // A well-formed but unknown email gets the server's own error text.
        assertEquals("Could not find customer", tapForDialog(forgot.findViewById(R.id.forgotPasswordBtn)));

        forgot.emailEditText.setText("jane@example.com");
        assertEquals("We have sent you an e-mail with a link to reset your password.", tapForDialog(forgot.findViewById(R.id.forgotPasswordBtn)));
        // The OK button of the success dialog closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertOkBtn).performClick();
        assertTrue(forgot.isFinishing());

        // A fresh instance checks that the back icon also finishes the screen.
        CommonForgotPasswordActivity again = Robolectric.buildActivity(CommonForgotPasswordActivity.class).setup().get();
        again.findViewById(R.id.forgotPasswordBackIv).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void profileIsShownRefusedWhenInvalidAndSaved() {
        signIn();
        Theme1MainActivity home = tapRow(1);
        // Once signed in, the account row puts CommonProfileFragment in R.id.container. Idling
        // lets that transaction run.
        ShadowLooper.idleMainLooper();
        ((CommonProfileFragment) home.getSupportFragmentManager().findFragmentById(R.id.container))
                .menuLayout.findViewWithTag("TYPE_PROFILE").performClick();
        CommonProfileDetailActivity detail = next(home, CommonProfileDetailActivity.class);
        CommonEditProfileFragment form = (CommonEditProfileFragment)
                detail.getSupportFragmentManager().findFragmentById(R.id.profileDetailContainer);
        // The edit form loads the customer from the server, so values are read only after its
        // loader hides.
        await(() -> form.loadingView.getVisibility() == View.GONE);
        assertEquals("Jane", form.firstNameEditText.getText().toString());
        assertEquals("+1", form.selectedCountryCode);
        // Non-digits are stripped before comparing, so spaces or dashes added by the field's
        // formatting do not matter.
        assertEquals("5555550100", form.phoneNumberEditText.getText().toString().replaceAll("\\D", ""));
        form.lastNameEditText.requestFocus();
        // Focusing the last-name field must give its label the gray text color.
        assertEquals(detail.getColor(R.color.base_gray_text_color),
                ((TextView) detail.findViewById(R.id.profileLastNameLabel)).getCurrentTextColor());

        form.emailEditText.setText("jane@");
        // An invalid email is refused and the screen stays open.
        assertEquals("Email is invalid", tapForDialog(form.saveButton));
        assertFalse(detail.isFinishing());

        form.emailEditText.setText("janet@example.com");
        form.firstNameEditText.setText("Janet");
        form.saveButton.performClick();
        await(detail::isFinishing);
        assertEquals("janet@example.com", customer().getEmail());
        // A token for the new email with the unchanged password shows that the server saved the
        // change.
        assertNotNull(token("janet@example.com", "secret123"));
    }

    /** Jane's order of two of variant 101 shipped to her address, then the order list from the menu. */
    private CommonOrderFragment orders(Theme1MainActivity[] shownIn) {
        signIn();
        // Creates a server checkout for two of variant 101 with a shipping address, then reads
        // back its id and the amount due.
        ResponseData checkout = (ResponseData) mutate("checkoutCreate(input:{email:\"jane@example.com\",lineItems:[{variantId:"
                + "\"gid://shopify/ProductVariant/101\",quantity:2}],shippingAddress:{firstName:\"Jane\",lastName:\"Doe\","
                + "address1:\"1 Main Street\",city:\"Springfield\",province:\"Illinois\",zip:\"62701\",country:\"US\"}})"
                + "{checkout{id,paymentDue{amount}}}").get("checkout");
        // Completes that checkout with the id and paymentDue amount from the create reply, so the
        // amount matches what the server computed.
        mutate("checkoutCompleteWithCreditCardV2(checkoutId:\"" + ((graph.GraphId) checkout.get("id")).value + "\",payment:{"
                + "paymentAmount:{amount:\"" + ((ResponseData) checkout.get("paymentDue")).get("amount") + "\",currencyCode:USD},"
                + "idempotencyKey:\"k\",vaultId:\"v\"}){payment{id}}");
        // Position 2 is the orders row. The home is also written to shownIn[0], so callers can
        // reach its fragment manager and title.
        Theme1MainActivity home = shownIn[0] = tapRow(2);
        // Waits for both the orders fragment and its adapter, because the list loads
        // asynchronously.
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommonOrderFragment
                && ((CommonOrderFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).recyclerView.getAdapter() != null);
        return (CommonOrderFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void orderRowOpensItsLinesAddressAndTotals() {
        Theme1MainActivity[] home = new Theme1MainActivity[1];
        row(orders(home).recyclerView, 0).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the order replaces the container with the detail fragment once the main looper
        // has run.
        CommonOrderDetailFragment detail = (CommonOrderDetailFragment) home[0].getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Order #1001", home[0].titleView.getText().toString());
        // Four rows: a header, one line, the shipping address and the totals.
        assertEquals(4, detail.recyclerView.getAdapter().getItemCount());
        assertTrue(((TextView) row(detail.recyclerView, 0)).getText().toString().startsWith("Order #1001\n"));
        assertEquals("Classic Cotton Tee\nS / White × 2: 19.0 USD", ((TextView) row(detail.recyclerView, 1)).getText().toString());
        assertEquals("Shipping to:\nJane Doe\n1 Main Street\n62701 Springfield Illinois United States",
                ((TextView) row(detail.recyclerView, 2)).getText().toString());
        // The subtotal is 38.0 = 2 × 19.0, the unit price shown on the line row.
        assertTrue(((TextView) row(detail.recyclerView, 3)).getText().toString().startsWith("Subtotal: 38.0 USD\n"));
    }

    @Test
    public void reorderPutsTheOrdersLinesInANewBasketAndOpensIt() {
        // A line in the cart before the reorder. The assertion below shows the reorder leaves only
        // the order's lines.
        BelritoApplication.instance.addToCart("gid://shopify/ProductVariant/301", 1);
        Theme1MainActivity[] home = new Theme1MainActivity[1];
        CommonOrderFragment orders = orders(home);
        // Branch reports each line, also one whose variant the app has not stored.
        model.FeatureFlags.update(new java.util.HashMap<>(), java.util.Map.of("branch", java.util.Map.of("key", "key_test")), new ArrayList<>());
        BelritoApplication.instance.currency = "USD";
        // Variant 101 is not stored locally, so the reorder works from the order's line data
        // alone.
        assertNull(RealmQueries.findVariant(Realm.getDefaultInstance(), "gid://shopify/ProductVariant/101"));
        row(orders.recyclerView, 0).findViewById(R.id.orderReorderBtn).performClick();
        // The cart holds only 101 × 2, and the 301 line added earlier is gone.
        assertEquals(java.util.Map.of("gid://shopify/ProductVariant/101", 2), BelritoApplication.instance.cartItems());
        // progressLayout hides when the reorder work ends, and the basket is then started from the
        // home.
        await(() -> orders.progressLayout.getVisibility() == View.GONE);
        CommonBasketActivity basket = next(home[0], CommonBasketActivity.class);
        await(() -> basket.loadingView.getVisibility() == View.GONE);
        assertEquals(1, basket.lineList.getAdapter().getItemCount());
        assertEquals("2", ((TextView) row(basket.lineList, 0).findViewById(R.id.cartLineQuantityTv)).getText().toString());
    }
}
