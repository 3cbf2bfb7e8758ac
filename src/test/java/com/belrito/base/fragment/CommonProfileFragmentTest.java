/*
 * Covers the MY_ACCOUNT profile screen and its delete-account row, using a Storefront server and a
 * backend server linked to it, both started anew for each test. store points the app's
 * backendBasePath at the backend and seeds a home with CATEGORY and MY_ACCOUNT entries. signIn
 * stores a customer whose token the Storefront does not accept and builds the home.
 * launchAppWithAccountDeletion instead relaunches with an API key whose backend settings turn
 * deletion on and moves the account entry to drawer position 5. Dialogs shown along the way are
 * read through ShadowDialog, and awaitNewDialog polls for the next one.
 */
package com.belrito.base.fragment;

import static com.belrito.theme1.activity.HomeTestData.entry;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.theme1.activity.HomeTestData;
import com.belrito.theme1.activity.Theme1MainActivity;

import java.time.Duration;

import analytics.RealmQueries;
import com.belrito.R;
import io.realm.Realm;
import model.Customer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import standin.backend.BackendServer;
import standin.storefront.StorefrontServer;

/** The account menu (MY_ACCOUNT) of a signed-in customer, and deleting the account through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommonProfileFragmentTest {
    private StorefrontServer storefront;
    private BackendServer server;
    private Theme1MainActivity home;
    private Realm realm;

    @After
    public void stopServer() {
        server.stop();
        storefront.stop();
    }

    @Before
    public void store() throws Exception {
        storefront = new StorefrontServer().start(0);
        // storefront(storefront) links the backend to this Storefront; the first test shows that a
        // deleted account can no longer sign in there.
        server = new BackendServer().storefront(storefront).start(0);
        // commit writes synchronously, so applyBackendSettings reads the new base path.
        BelritoApplication.instance.preferences.edit().putString("backendBasePath", server.basePath()).commit();
        BelritoApplication.instance.applyBackendSettings();
        HomeTestData.seed(entry("1", "CATEGORY", "Shop"), entry("2", "MY_ACCOUNT", "My account"));
        realm = Realm.getDefaultInstance();
    }

    /** Jane signed in, with an access token the Storefront does not know, on the seeded home. */
    private void signIn() {
        realm.executeTransaction(r -> {
            Customer customer = new Customer();
            customer.setEmail("jane@example.com");
            // The Storefront never issued this token, so the customer is signed in only in the
            // local store.
            customer.setAccessToken("expired-token");
            r.copyToRealm(customer);
        });
        home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within 200 ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The drawer position of MY_ACCOUNT. */
    private int accountEntry = 1;

    /** The home the launcher opens for the app whose configuration turns the direct account deletion on. */
    private void launchAppWithAccountDeletion() throws Exception {
        // Selects the backend settings that turn direct deletion on; after the launch the
        // backend's menu puts My account at position 5 instead of the seeded 1.
        BelritoApplication.instance.preferences.edit().putString("apiKey", "standin-api-key-settings").commit();
        StandinHome.freshBus();
        home = HomeTestData.launch(Theme1MainActivity.class).get();
        idle();
        // The backend's menu: Home, Shop, Search, Basket, My orders, My account.
        accountEntry = 5;
    }

    private void tapAccount() {
        // accountEntry serves as both position and id, so the same tap works for the seeded menu
        // and for the backend's.
        home.listView.performItemClick(home.listView.getAdapter().getView(accountEntry, null, home.listView), accountEntry, accountEntry);
        idle();
    }

    /** Taps MY_ACCOUNT in the drawer, signed out: the login screen's message for Jane's e-mail and password, none when it signs in. */
    private String logIn() {
        tapAccount();
        com.belrito.base.activity.CommonLoginActivity login = Robolectric.buildActivity(
                com.belrito.base.activity.CommonLoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        login.emailEditText.setText("jane@example.com");
        login.passwordEditText.setText("secret123");
        // Kept so that a newly shown message dialog can be told apart from whatever dialog was
        // showing before.
        Dialog shown = ShadowDialog.getLatestDialog();
        login.loginButton.performClick();
        // A successful sign-in finishes the login activity, while a failure shows a new dialog
        // instead; the wait stops on whichever happens first.
        StandinHome.await(() -> login.isFinishing() || ShadowDialog.getLatestDialog() != shown);
        // Returns null for a successful sign-in, otherwise the text of the message dialog.
        return login.isFinishing() ? null : ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTv)).getText().toString();
    }

    /** Taps MY_ACCOUNT in the drawer, then the account row of the type. */
    private CommonProfileFragment tapAccountRow(String type) {
        tapAccount();
        CommonProfileFragment profile = (CommonProfileFragment)
                home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Rows are found by their tag, the row's type string, not by their position.
        profile.menuLayout.findViewWithTag(type).performClick();
        return profile;
    }

    private static void tap(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
    }

    private static Dialog awaitNewDialog(Dialog shown) throws InterruptedException {
        // Polls every 10 ms for up to 10 s, idling the main looper on each turn so the network
        // reply is handled on the main thread.
        for (long end = System.currentTimeMillis() + 10_000; ShadowDialog.getLatestDialog() == shown; Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Jane signs in on the login screen, deletes her account from the profile, and can't sign in again. */
    @Test
    public void confirmedDeletionRemovesTheAccountSignsOutAndReloadsTheHome() throws Exception {
        launchAppWithAccountDeletion();
        // The sign-in must succeed first, so the profile shows its signed-in rows.
        assertNull(logIn());
        CommonProfileFragment profile = tapAccountRow("TYPE_DELETE_ACCOUNT");
        // Profile, addresses, delete (no loyalty programme).
        assertEquals(3, profile.menuLayout.getChildCount());

        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancel closes the confirmation without deleting anything, so the customer record must
        // remain.
        tap(ask, R.id.alertCancelBtn);
        assertFalse(ask.isShowing());
        assertNotNull(RealmQueries.getCustomer(realm));

        profile.menuLayout.findViewWithTag("TYPE_DELETE_ACCOUNT").performClick();
        ask = ShadowDialog.getLatestDialog();
        tap(ask, R.id.alertOkBtn);
        // The result dialog appears only after the backend replies.
        Dialog done = awaitNewDialog(ask);

        assertNull(RealmQueries.getCustomer(realm));
        assertFalse(BelritoApplication.instance.loggedIn);
        // Dismissing the result dialog makes the home reload its tabs, which replaces the profile
        // screen.
        tap(done, R.id.alertOkBtn);
        idle();
        // ReloadTabsEvent: the home opens its first entry again.
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommonProfileFragment);
        // After the deletion, the Storefront refuses the same e-mail and password.
        assertEquals("Your e-mail or password is incorrect.", logIn());
    }

    @Test
    public void refusedDeletionWarnsAndKeepsTheSession() throws Exception {
        signIn();
        // Turns deletion on in the stored settings directly, not through the backend
        // configuration.
        realm.executeTransaction(r -> RealmQueries.getAppSettings(r).setAccountDeletionEnabled(true));
        tapAccountRow("TYPE_DELETE_ACCOUNT");
        Dialog ask = ShadowDialog.getLatestDialog();
        tap(ask, R.id.alertOkBtn);
        // With the unaccepted token the deletion request fails, and a warning dialog replaces the
        // confirmation while the customer stays stored.
        Dialog warning = awaitNewDialog(ask);

        assertNotNull(RealmQueries.getCustomer(realm));
        assertEquals("An error has occurred. Please try again.", ((android.widget.TextView) warning.findViewById(R.id.messageTv)).getText().toString());
    }

    @Test
    public void deletionDisabledOpensTheMessageScreen() {
        // With deletion left off, the row starts MessageScreenActivity with a prefilled request
        // instead of showing a dialog.
        signIn();
        tapAccountRow("TYPE_DELETE_ACCOUNT");

        Intent message = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageScreenActivity.class.getName(), message.getComponent().getClassName());
        // The "type" extra is compared exactly as the code spells it.
        assertEquals("account_delation", message.getStringExtra("type"));
        assertEquals("Account deletion request", message.getStringExtra("subject"));
    }
}
