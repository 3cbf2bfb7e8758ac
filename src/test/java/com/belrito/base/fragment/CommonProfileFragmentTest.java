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
import app.reorder.ContainerIds;
import app.reorder.ViewIds;
import io.realm.Realm;
import model.Customer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.backend.BackendServer;

/** The account menu (MY_ACCOUNT) of a signed-in customer, and deleting the account through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonProfileFragmentTest {
    private BackendServer server;
    private Theme1MainActivity home;
    private Realm realm;

    @After
    public void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        server = new BackendServer().start(0);
        BelritoApplication.instance.preferences.edit().putString("backendBasePath", server.basePath()).commit();
        BelritoApplication.instance.applyBackendSettings();
        HomeTestData.seed(entry("1", "CATEGORY", "Shop"), entry("2", "MY_ACCOUNT", "My account"));
        realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            Customer customer = new Customer();
            customer.setEmail("jane@example.com");
            customer.setAccessToken("standin-customer-token-jane");
            r.copyToRealm(customer);
        });
        home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The drawer position of MY_ACCOUNT. */
    private int accountEntry = 1;

    /** The home the launcher opens for the app whose configuration turns the direct account deletion on; Jane stays signed in. */
    private void launchAppWithAccountDeletion() throws Exception {
        BelritoApplication.instance.preferences.edit().putString("apiKey", "standin-api-key-settings").commit();
        StandinHome.freshBus();
        home = HomeTestData.launch(Theme1MainActivity.class).get();
        idle();
        // The backend's menu: Home, Shop, Search, Basket, My orders, My account.
        accountEntry = 5;
    }

    /** Taps MY_ACCOUNT in the drawer, then the account row of the type. */
    private CommonProfileFragment tapAccountRow(String type) {
        home.listView.performItemClick(home.listView.getAdapter().getView(accountEntry, null, home.listView), accountEntry, accountEntry);
        idle();
        CommonProfileFragment profile = (CommonProfileFragment)
                home.getSupportFragmentManager().findFragmentById(ContainerIds.container);
        profile.menuLayout.findViewWithTag(type).performClick();
        return profile;
    }

    private static void tap(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
    }

    private static Dialog awaitNewDialog(Dialog shown) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; ShadowDialog.getLatestDialog() == shown; Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmedDeletionRemovesTheAccountSignsOutAndReloadsTheHome() throws Exception {
        launchAppWithAccountDeletion();
        CommonProfileFragment profile = tapAccountRow("TYPE_DELETE_ACCOUNT");
        // Profile, addresses, delete (no loyalty programme).
        assertEquals(3, profile.menuLayout.getChildCount());

        Dialog ask = ShadowDialog.getLatestDialog();
        tap(ask, ViewIds.alertCancelBtn);
        assertFalse(ask.isShowing());
        assertTrue(server.hasCustomer("jane@example.com"));

        profile.menuLayout.findViewWithTag("TYPE_DELETE_ACCOUNT").performClick();
        ask = ShadowDialog.getLatestDialog();
        tap(ask, ViewIds.alertOkBtn);
        Dialog done = awaitNewDialog(ask);

        assertFalse(server.hasCustomer("jane@example.com"));
        assertNull(RealmQueries.getCustomer(realm));
        assertFalse(BelritoApplication.instance.loggedIn);
        tap(done, ViewIds.alertOkBtn);
        idle();
        // ReloadTabsEvent: the home opens its first entry again.
        assertFalse(home.getSupportFragmentManager().findFragmentById(ContainerIds.container) instanceof CommonProfileFragment);
    }

    @Test
    public void refusedDeletionWarnsAndKeepsTheSession() throws Exception {
        realm.executeTransaction(r -> {
            RealmQueries.getAppSettings(r).setAccountDeletionEnabled(true);
            RealmQueries.getCustomer(r).setAccessToken("expired-token");
        });
        tapAccountRow("TYPE_DELETE_ACCOUNT");
        Dialog ask = ShadowDialog.getLatestDialog();
        tap(ask, ViewIds.alertOkBtn);
        Dialog warning = awaitNewDialog(ask);

        assertTrue(server.hasCustomer("jane@example.com"));
        assertNotNull(RealmQueries.getCustomer(realm));
        assertEquals("An error has occurred. Please try again.", ((android.widget.TextView) warning.findViewById(ViewIds.messageTv)).getText().toString());
    }

    @Test
    public void deletionDisabledOpensTheMessageScreen() {
        tapAccountRow("TYPE_DELETE_ACCOUNT");

        Intent message = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageScreenActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("account_delation", message.getStringExtra("type"));
        assertEquals("Account deletion request", message.getStringExtra("subject"));
    }
}
