/*
 * Runs LauncherActivity against a BackendServer shared by the whole class and checks what the
 * initial load leaves in Realm, FeatureFlags, the application's lists and preferences, and which
 * home it opens. launch() builds the launcher, polls until it starts a screen and returns that
 * intent. Tests first vary the api key, the device locale or the backend path. Before each test
 * the store is reset, preferences point at the server and the default locale is US; the device
 * locale is restored after. Other tests call the language and showcase steps directly, drive the
 * real Branch SDK, or retry after a failed load.
 */
package com.belrito.base.activity;

import static com.belrito.base.fragment.StandinHome.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.belrito.BelritoApplication;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import analytics.RealmQueries;
import app.checkout.request.LanguageListApplier;
import app.checkout.request.RequestCoordinator;
import app.tasks.TaskRunnable;
import io.branch.referral.Branch;
import io.branch.referral.ServerRequest;
import io.realm.Realm;
import model.AppSettings;
import model.CategoryItem;
import model.FeatureFlags;
import model.MenuItem;
import model.ProductVariant;
import model.ShopSettings;
import model.ShowcaseSection;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import request.DataManager;
import standin.backend.BackendServer;

/** The start: the launcher loads the initial data from the backend stand-in into Realm and opens the theme's home. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private static BackendServer server;
    /**
     * Read when JUnit builds the test instance, before any test changes the default, so
     * restoreLocale() can put it back.
     */
    private final Locale deviceLocale = Locale.getDefault();
    private Realm realm;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().storefrontDomain("localhost:9443").start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtStandIn() {
        com.belrito.base.fragment.StandinHome.freshStore("launcher");
        realm = Realm.getDefaultInstance();
        setting("backendBasePath", server.basePath());
        // With US as default, English is the device language the launcher picks unless a test sets
        // another locale.
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    private static void setting(String key, String value) {
        BelritoApplication.instance.preferences.edit().putString(key, value).commit();
    }

    /** Starts the launcher and waits until it opens a screen; the intent it started. */
    private static Intent launch() throws InterruptedException {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // A one-element array lets the lambda, which may capture only effectively final locals,
        // keep the intent it found; each poll consumes a start, so the first non-null one must be
        // kept.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        // The launcher finishes once it has opened the home.
        assertTrue(launcher.isFinishing());
        return started[0];
    }

    @Test
    public void loadsInitialDataAndOpensDrawerHome() throws Exception {
        Intent home = launch();

        assertEquals("com.belrito.theme1.activity.Theme1MainActivity", home.getComponent().getClassName());
        // Menu m2 is a GROUP whose two submenus name it as parent, so the load links children to
        // their group.
        MenuItem group = RealmQueries.findMenuItem(realm, "m2");
        assertEquals("GROUP", group.getType());
        assertEquals(2, group.getSubMenus().size());
        assertEquals("m2", group.getSubMenus().get(0).getParentId());
        assertEquals("Home", RealmQueries.findMenuItem(realm, "m1").getTitle());
        assertEquals(4, realm.where(ShowcaseSection.class).findAll().size());
        assertEquals(2, RealmQueries.findShowcaseSection(realm, "s2").groups.size());
        assertEquals(4, realm.where(CategoryItem.class).findAll().size());
        assertEquals("<p>We ship within 2 days.</p>", realm.where(models.FooterElement.class).equalTo("id", "f1").findFirst().realmGet$bodyHtml());
        // The shop settings carry the domain given to storefrontDomain() and the server's
        // storefront token.
        ShopSettings shop = RealmQueries.shopSettings(realm);
        assertEquals("localhost:9443", shop.getDomain());
        assertEquals("standin-storefront-token", shop.getStorefrontAccessToken());
        AppSettings settings = RealmQueries.getAppSettings(realm);
        assertEquals("en", settings.getSelectedLanguage());
        assertTrue(settings.isChatEnabled());
        assertEquals("BLOCK", RealmQueries.getThemeSettings(realm).getVariantSelectorType());
        assertTrue(FeatureFlags.isShopneyMc());
        assertEquals("EUR", FeatureFlags.getShopneyCurrency());
        assertTrue(FeatureFlags.isKlaviyoEnabled());
        BelritoApplication app = BelritoApplication.instance;
        // The load also fills in-memory lists on the application: categories, offers keyed by
        // product id, and count-down entries.
        assertEquals(4, app.categoryList.size());
        assertEquals("WELCOME10", app.productOfferMap.get("gid://shopify/Product/3"));
        assertEquals("gid://shopify/Collection/3", app.countDownList.get(0).getCategoryId());
        assertTrue(BelritoApplication.instance.preferences.getString("multiShowcaseJson", "").contains("s1i4"));
        // Building the drawer from the launcher's intent checks that the loaded menu reaches its
        // list.
        Theme1MainActivity drawer = Robolectric.buildActivity(Theme1MainActivity.class, home).setup().get();
        assertEquals("Home", ((MenuItem) drawer.listView.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void tabThemeOpensTabHome() throws Exception {
        // The tab app's key selects the tab home, with a DROPDOWN variant selector and five tabs.
        setting("apiKey", BackendServer.TABS_API_KEY);

        Intent home = launch();

        assertEquals("com.belrito.theme1.activity.Theme1MainTabbarActivity", home.getComponent().getClassName());
        assertEquals("DROPDOWN", RealmQueries.getThemeSettings(realm).getVariantSelectorType());
        Theme1MainTabbarActivity tabs = Robolectric.buildActivity(Theme1MainTabbarActivity.class, home).setup().get();
        assertEquals(5, tabs.tabbar.getChildCount());
    }

    /**
     * With Branch on (the backend's app standin-api-key-branch), the real Branch SDK starts its session as the drawer
     * home comes back to the front: its install request gets past the stores' referrers and the home's event waits in
     * its queue.
     */
    @Test
    public void branchOnReachesTheHome() throws Exception {
        // The tracker is reset and Branch shut down first, so this app builds its own tracker and
        // Branch instance.
        setting("apiKey", "standin-api-key-branch");
        analytics.AnalyticsTracker.instance = null;
        branchShutDown();
        // Branch's servers are never asked: its API address is one that does not resolve
        Branch.setAPIUrl("https://standin.invalid/");
        ActivityController<Theme1MainActivity> drawer = Robolectric.buildActivity(Theme1MainActivity.class, launch()).setup().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Pausing and resuming brings the home back to the front, which is when Branch starts its
        // session.
        drawer.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("Home", ((MenuItem) drawer.get().listView.getAdapter().getItem(0)).getTitle());
        // Branch's request queue is private, so it is read by reflection through two field names;
        // the test breaks if either name changes.
        List<?> requests = (List<?>) field(field(Branch.getInstance(), "requestQueue_"), "queue");
        // The first request is the install request, which must not be waiting on another process;
        // the second is the home's menu_item_view event.
        assertFalse(((ServerRequest) requests.get(0)).isWaitingOnProcessToFinish());
        assertEquals("menu_item_view", ((ServerRequest) requests.get(1)).getPost().getString("name"));
        // Branch's requests in flight end here rather than in later tests, which get a Branch of their own
        await(() -> Thread.getAllStackTraces().values().stream().noneMatch(s -> java.util.Arrays.toString(s).contains("BranchPostTask")));
        branchShutDown();
    }

    /** Lets Branch's singleton go (its package's shutDown), so that the next app to turn Branch on starts its own. */
    private static void branchShutDown() throws ReflectiveOperationException {
        // shutDown is not public, so it is looked up as a declared static method and invoked with
        // a null receiver.
        java.lang.reflect.Method shutDown = Branch.class.getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the owner's runtime class, not its superclasses, and
        // throws NoSuchFieldException for a field declared higher up.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The device language picks the store's language; content stored in another language marks it changed. */
    @Test
    public void deviceLanguagePicksStoreLanguage() throws Exception {
        // Settings stored with en plus a German device: the launcher must switch to de and mark
        // the language as changed.
        realm.executeTransaction(r -> {
            AppSettings stored = new AppSettings();
            stored.setLanguageCode("en");
            r.copyToRealm(stored);
        });
        Locale.setDefault(Locale.GERMANY);

        launch();

        AppSettings settings = RealmQueries.getAppSettings(realm);
        assertEquals("de", settings.getSelectedLanguage());
        assertTrue(settings.isLanguageChanged());
        // The menu is reloaded in German, and the application holds the store's three languages.
        assertEquals("Startseite", RealmQueries.findMenuItem(realm, "m1").getTitle());
        assertEquals(3, BelritoApplication.instance.languages.size());
    }

    /** A Chinese device in Taiwan picks the store's tw language. */
    @Test
    public void taiwanDevicePicksTheTwLanguage() {
        Locale.setDefault(Locale.TAIWAN);

        // The applier runs directly with a coordinator that sends nothing, given the store
        // languages en and tw.
        new LanguageListApplier(new RequestCoordinator() {
            @Override public void sendRequest() { }
        }, true, new Object[] {new ArrayList<>(List.of("en", "tw"))}, List.of(), null).run();

        assertEquals("tw", RealmQueries.getAppSettings(realm).getSelectedLanguage());
    }

    /** A showcase item with a button keeps a placeholder entry for each of its count. */
    @Test
    public void showcaseButtonItemKeepsEachPlaceholder() {
        DataManager manager = new DataManager(BelritoApplication.instance);
        // The reply is parsed with the DataManager's own Gson; its one item has a buttonText and
        // an itemCount of 3.
        List<io.swagger.client.model.ShowcaseDTO> reply = manager.getGson().fromJson("[{\"id\":\"s9\",\"type\":\"SINGLE\","
                + "\"items\":[{\"id\":\"i9\",\"type\":\"GRID\",\"buttonText\":\"Shop\",\"itemCount\":3}]}]",
                new com.google.gson.reflect.TypeToken<List<io.swagger.client.model.ShowcaseDTO>>() { }.getType());

        // run() is called directly, so the callback has finished and Realm can be checked right
        // after.
        new TaskRunnable(new DataManager.ShowcaseCallback(manager), reply, 4).run();

        assertEquals(3, realm.where(ProductVariant.class).findAll().size());
    }

    /** No backend: the error handler offers a retry, which loads once the backend answers. */
    @Test
    public void backendFailureOffersRetry() throws Exception {
        // Starting and at once stopping a server leaves a base path where nothing answers, so the
        // launcher's first load fails.
        BackendServer stopped = new BackendServer().start(0);
        stopped.stop();
        setting("backendBasePath", stopped.basePath());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        await(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // The path is switched to the running server before the retry click, so the retried load
        // succeeds and opens the drawer home.
        setting("backendBasePath", server.basePath());
        ShadowDialog.getLatestDialog().findViewById(com.belrito.R.id.alertOkBtn).performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        assertEquals("com.belrito.theme1.activity.Theme1MainActivity", started[0].getComponent().getClassName());
    }
}
