/*
 * Drives the language, currency and store chooser end to end against a local BackendServer. A home
 * is launched and its currency row or More-tab entry is clicked; choose() then builds the chooser
 * from the intent the home started for result, clicks the named row and feeds the chooser's result
 * back into the home. Each test then checks how the home reacts: it either starts LauncherActivity
 * again, read with reloaded(), or is recreated in place. It also checks what the choice left in
 * preferences, Realm, FeatureFlags and the cart. The server starts before and stops after every
 * test.
 */
package com.belrito.base.activity;

import static com.belrito.base.fragment.StandinHome.await;
import static com.belrito.theme1.activity.HomeTestData.launch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonMoreMenuFragment;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;

import java.util.HashMap;
import java.util.Map;

import analytics.AppUtils;
import analytics.RealmQueries;
import com.belrito.R;
import io.realm.Realm;
import model.FeatureFlags;
import model.MenuItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.backend.BackendServer;

/**
 * The language, currency and store chooser from both homes, started through the launcher from the
 * backend stand-in (three languages, three currencies, two stores, the app's multi-currency in EUR).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonChooseLanguageAndCurrencyActivityTest {
    private BackendServer server;

    @Before
    public void startStandIn() throws Exception {
        // start(0) takes any free port, so basePath() is only known once the server runs and has
        // to be written to preferences after this line.
        server = new BackendServer().storefrontDomain("localhost:9443").start(0);
        com.belrito.base.fragment.StandinHome.freshStore("chooser");
        // commit() writes synchronously, so the path is in place before the first activity builds
        // its requests.
        BelritoApplication.instance.preferences.edit().putString("backendBasePath", server.basePath()).commit();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** Taps the chooser's row of the name (the home started the chooser for result) and hands its answer to the home. */
    private static void choose(Activity home, String name) {
        // Consumes the home's latest start-for-result; if the home started none, start is null and
        // the next line throws.
        ShadowActivity.IntentForResult start = shadowOf(home).getNextStartedActivityForResult();
        // The home must have asked with request code 900, the code its result handling is
        // exercised with here.
        assertEquals(900, start.requestCode);
        // setup() runs create, start, postCreate, resume and visible, so the chooser's rows are
        // built from the extras of the very intent the home sent.
        Activity chooser = Robolectric.buildActivity(CommonChooseLanguageAndCurrencyActivity.class, start.intent).setup().get();
        // The chooser's list is taken as the first child of the content frame, so this cast fails
        // if that child is not a ListView.
        ListView rows = (ListView) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // Every row whose item equals the name is clicked, not only the first; name.equals on a
        // null item is simply false.
        for (int i = 0; i < rows.getCount(); i++) {
            if (name.equals(rows.getItemAtPosition(i))) {
                rows.performItemClick(null, i, i);
            }
        }
        // A row click must set a result and finish the chooser; if no row matched, nothing
        // finishes and the test fails here.
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result intent to the home as the answer to the recorded request,
        // which calls the home's onActivityResult.
        shadowOf(home).receiveResult(start.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    private static String reloaded(Activity home) {
        // Consumes the home's next plain start; a home that reloads through the launcher yields
        // LauncherActivity's class name, and one that started nothing makes getComponent() throw.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void chosenLanguageReloadsTheDrawerHomeInIt() throws Exception {
        Theme1MainActivity home = launch(Theme1MainActivity.class).get();
        TextView row = home.findViewById(R.id.currencyTv);
        // Before any choice the row shows English and EUR with a change label.
        assertEquals("English, EUR | Change", row.getText().toString());

        row.performClick();
        choose(home, "Deutsch");

        // A language choice is not applied in place: the home hands off to the launcher to reload.
        assertEquals(LauncherActivity.class.getName(), reloaded(home));
        // A second launch shows the reloaded data: the first menu title comes in German, while the
        // currency stays EUR.
        home = launch(Theme1MainActivity.class).get();
        assertEquals("Startseite", ((MenuItem) home.listView.getAdapter().getItem(0)).getTitle());
        assertEquals("Deutsch, EUR | Change", ((TextView) home.findViewById(R.id.currencyTv)).getText().toString());
    }

    /** A store chosen empties the basket and reloads into that store, with its currency. */
    @Test
    public void chosenStoreEmptiesTheBasketAndReloadsIntoThatStore() throws Exception {
        Theme1MainActivity home = launch(Theme1MainActivity.class).get();
        // One cart item, so the assertions after the store switch can see the cart emptied.
        BelritoApplication.instance.addToCart("gid://shopify/ProductVariant/1", 1);
        // The store open at launch uses USD; after the switch the Outlet store must report EUR.
        assertEquals("USD", AppUtils.getCurrentCurrency(home));

        home.findViewById(R.id.currencyTv).performClick();
        choose(home, "Belrito Outlet");

        assertEquals(LauncherActivity.class.getName(), reloaded(home));
        assertTrue(BelritoApplication.instance.cartItems().isEmpty());
        // App settings are removed before the reload, so the next launcher run has to load them
        // again.
        assertNull(RealmQueries.getAppSettings(Realm.getDefaultInstance()));
        // This launch is what loads the chosen store's shop settings into Realm.
        launch(Theme1MainActivity.class);
        assertEquals("Belrito Outlet", RealmQueries.shopSettings(Realm.getDefaultInstance()).realmGet$name());
        assertEquals("EUR", BelritoApplication.instance.getSelectedStore().code);
        assertEquals("EUR", AppUtils.getCurrentCurrency(home));
    }

    /** The tab home offers the chooser at the end of its More tab. */
    private static void openChooserFromMore(Theme1MainTabbarActivity home) {
        // The fifth tab (index 4) is More; idling the main looper lets the fragment transaction
        // the click posted run before the container is read.
        home.tabbar.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        ListView more = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommonMoreMenuFragment);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) more.getAdapter();
        // The chooser entry is the last position of the wrapped adapter, whose count includes
        // header and footer views.
        adapter.getView(adapter.getCount() - 1, null, more).performClick();
    }

    @Test
    public void multiCurrencyChoiceRebuildsTheTabHomeAndSingleCurrencyRestartsIt() throws Exception {
        // With the tab app's key, launch() yields a Theme1MainTabbarActivity.
        BelritoApplication.instance.preferences.edit().putString("apiKey", BackendServer.TABS_API_KEY).commit();
        ActivityController<Theme1MainTabbarActivity> controller = launch(Theme1MainTabbarActivity.class);
        Theme1MainTabbarActivity home = controller.get();

        openChooserFromMore(home);
        choose(home, "TRY");
        // The latest dialog right after the choice is the loading dialog; a multi-currency choice
        // recreates the home in place, seen as the controller returning a new activity, and by
        // then the dialog must be closed.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> controller.get() != home);
        assertFalse(loading.isShowing());
        assertEquals("TRY", FeatureFlags.getShopneyCurrency());

        // With singleCurrency on, passed with empty integrations and an empty list, the next
        // choice takes the other path: a restart through the launcher.
        Map<String, String> features = new HashMap<>();
        features.put("singleCurrency", "true");
        FeatureFlags.update(features, new HashMap<>(), new java.util.ArrayList<>());
        // An empty checkout is set so the assertions can see the currency choice clear it.
        BelritoApplication.instance.checkout = new shopify.ShopifyModels.Checkout(new com.google.gson.JsonObject());
        // controller.get() now returns the recreated home, not the one captured at the start.
        Theme1MainTabbarActivity rebuilt = controller.get();
        // Under singleCurrency the current currency reads USD before the choice.
        assertEquals("USD", AppUtils.getCurrentCurrency(rebuilt));
        openChooserFromMore(rebuilt);
        choose(rebuilt, "EUR");

        assertEquals(LauncherActivity.class.getName(), reloaded(rebuilt));
        assertEquals("EUR", AppUtils.getCurrentCurrency(rebuilt));
        assertNull(BelritoApplication.instance.checkout);
    }
}
