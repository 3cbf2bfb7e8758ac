/*
 * Drives the app's search flows under Robolectric against a local Storefront, backend and
 * Searchanise server that are shared by the whole class. Each test builds a home through home(),
 * which points the preferences at the servers, runs the launcher and builds the activity the
 * launcher starts. started() and answer() play out a screen the home started for a result and hand
 * its answer back; search() and shown() chain these to reach a loaded list. The static opened
 * controller, AppUtils.pageSize and FeatureFlags outlive a test, so reset() puts them back after
 * each one. The last test calls ProductSearch.search directly through page() instead of going
 * through the screens.
 */
package search;

import static com.belrito.base.fragment.StandinHome.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CaptureActivityPortrait;
import com.belrito.base.activity.CommonSearchFilterActivity;
import com.belrito.base.activity.LauncherActivity;
import com.belrito.base.fragment.CommonShowcaseFragment;
import com.belrito.base.fragment.search.SearchRecentAndPopularFragments;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import analytics.AppUtils;
import analytics.RealmQueries;
import com.belrito.R;
import categorylisteners.ScrollListener;
import io.realm.Realm;
import model.FeatureFlags;
import model.Item;
import standin.backend.BackendServer;
import shopify.ShopifyModels;
import standin.search.BoostServer;
import standin.search.SearchSpringServer;
import standin.search.SearchStandIn;
import standin.search.SearchaniseServer;
import standin.storefront.StorefrontServer;

/**
 * Search from the drawer home started through the launcher against the stand-ins: the menu's Search entry opens
 * the search screen, whose search shows in the home's list (the Storefront's search, or a search service the
 * configuration turns on); filters, recent searches and the scanner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProductSearchTest {
    /**
     * Started once in startServers() and reused by every test, so each test must leave them
     * running.
     */
    private static StorefrontServer storefront;
    private static BackendServer backend;
    private static SearchaniseServer searchanise;

    @BeforeClass
    public static void startServers() throws Exception {
        // Port 0 lets the system choose a free port; the storefront starts first because the
        // backend below needs its port.
        storefront = new StorefrontServer().start(0);
        // The backend is given the storefront as localhost:port, so the store it describes points
        // at this storefront.
        backend = new BackendServer().storefrontDomain("localhost:" + storefront.port()).start(0);
        searchanise = (SearchaniseServer) new SearchaniseServer().start(0);
    }

    @AfterClass
    public static void stopServers() {
        // Stops the servers in the reverse of their start order.
        searchanise.stop();
        backend.stop();
        storefront.stop();
    }

    /** The home of the test; closed after it, so that it hears no later test's events. */
    private static ActivityController<Theme1MainActivity> opened;

    @After
    public void reset() {
        // Destroying the home runs it through pause, stop and destroy, so a later test's home is
        // the only one still live.
        if (opened != null) {
            opened.pause().stop().destroy();
            opened = null;
        }
        // Tests lower the page size to 2; 20 is restored here so the next test starts from the
        // same size.
        AppUtils.pageSize = 20;
        // Clears whatever search-service configuration a test set through FeatureFlags.update, so
        // the next home uses the default search.
        FeatureFlags.update(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyList());
    }

    /** The drawer home the launcher opens for the app with the api key. */
    private static Theme1MainActivity home(String apiKey) {
        com.belrito.base.fragment.StandinHome.freshStore("search");
        // commit() writes synchronously, so the launcher built on the next line already reads the
        // backend path, API key and Searchanise URL.
        BelritoApplication.instance.preferences.edit().putString("backendBasePath", backend.basePath()).putString("apiKey", apiKey)
                .putString("searchaniseUrl", searchanise.baseUrl()).commit();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand the intent out; await polls until the
        // launcher has started its next screen.
        await(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        // The controller is kept in opened so that reset() can destroy this home after the test.
        opened = Robolectric.buildActivity(Theme1MainActivity.class, started[0]).setup().visible();
        Theme1MainActivity home = opened.get();
        // Gives work the home posted during setup 200 ms of looper time to run before the test
        // starts tapping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return home;
    }

    /** The screen the home started for a result (the search screen or the scanner), and the request. */
    private static <T extends android.app.Activity> T started(Theme1MainActivity home, Class<T> type, ShadowActivity.IntentForResult[] request) {
        // Filled through the array so the caller can pass the same request to answer() later.
        request[0] = shadowOf(home).getNextStartedActivityForResult();
        // Fails here, with the class names, if the home started a different screen than the test
        // expects.
        assertEquals(type.getName(), request[0].intent.getComponent().getClassName());
        // Built from the home's own intent, so the screen sees the extras the home put into it.
        return Robolectric.buildActivity(type, request[0].intent).setup().get();
    }

    /** Hands the finished screen's answer to the home. */
    private static void answer(Theme1MainActivity home, ShadowActivity.IntentForResult request, android.app.Activity screen) {
        // The screen is only expected to have its result in place once it has finished.
        assertTrue(screen.isFinishing());
        // Delivers the screen's result code and intent to the home as the answer to the request's
        // intent.
        shadowOf(home).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Runs what the home posted while handling the result, for example replacing the list
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The menu's Search entry, the text typed and sent on the search screen: the list the home shows, loaded. */
    private static Theme1CategoryFragment search(Theme1MainActivity home, String text) {
        // In this store's menu, the item with id m3 is the one whose entry starts
        // CommonSearchFilterActivity, which started() checks.
        home.openMenuItem(RealmQueries.findMenuItem(Realm.getDefaultInstance(), "m3"));
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        CommonSearchFilterActivity screen = started(home, CommonSearchFilterActivity.class, request);
        screen.searchEt.setText(text);
        // Sends the search as the keyboard's search action would, which finishes the screen with
        // the typed text as its answer.
        screen.searchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        answer(home, request[0], screen);
        Theme1CategoryFragment list = shown(home);
        // A sourceType of SEARCH tells this list apart from a collection's list that might still
        // be in the container.
        assertEquals("SEARCH", list.sourceType);
        return list;
    }

    /** The list the home shows (other than the one given), once loaded. */
    private static Theme1CategoryFragment shown(Theme1MainActivity home, Theme1CategoryFragment... not) {
        // When a fragment is passed in not, the wait also needs a different fragment in the
        // container, because the old list stays there until its replacement is added.
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Theme1CategoryFragment
                && (not.length == 0 || home.getSupportFragmentManager().findFragmentById(R.id.container) != not[0]));
        Theme1CategoryFragment list = (Theme1CategoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Loaded means the progress bar exists and is gone and the skeleton screen has been
        // removed; the null check covers a fragment whose views aren't created yet.
        await(() -> list.progressBar != null && list.progressBar.getVisibility() == View.GONE && list.skeletonScreen == null);
        return list;
    }

    private static List<String> titles(Theme1CategoryFragment list) {
        List<String> titles = new ArrayList<>();
        // The titles come from the adapter's products list, in the order the list shows them.
        for (model.Product product : ((Theme1ItemListAdapter) list.adapter).products) {
            titles.add(product.getTitle());
        }
        return titles;
    }

    @Test
    public void menuSearchListsWhatTheStorefrontFindsPageByPage() {
        // With two per page, the three products that match "basics" arrive as a page of 2 and then
        // a page of 1.
        AppUtils.pageSize = 2;
        Theme1MainActivity home = home(BackendServer.API_KEY);
        Theme1CategoryFragment list = search(home, "basics");

        assertEquals("basics", list.query);
        assertEquals(List.of("Classic Cotton Tee", "Canvas Sneakers"), titles(list));
        assertEquals(Boolean.TRUE, list.hasMore);
        assertEquals(View.GONE, list.noProductLayout.getVisibility());

        // Calls the scroll listener directly with a downward dy of 40 instead of scrolling, which
        // loads the next page: 2 shown plus 1 more gives 3.
        new ScrollListener(list).onScrolled(list.recyclerView, 0, 40);
        await(() -> list.adapter.getItemCount() == 3);
        assertEquals("Wool Beanie", titles(list).get(2));
        // After the second page brings the last of the three matches, hasMore turns false.
        assertEquals(Boolean.FALSE, list.hasMore);

        // another search from the menu loads the shown search list again
        assertSame(list, search(home, "denim"));
        // The wait ends once the reused list has dropped from the three "basics" items to the
        // single "denim" match.
        await(() -> list.adapter.getItemCount() == 1);
        assertEquals(List.of("Denim Jacket"), titles(list));
    }

    @Test
    public void searchThatFindsNothingShowsTheEmptyState() {
        Theme1MainActivity home = home(BackendServer.API_KEY);
        Theme1CategoryFragment list = search(home, "umbrella");

        assertEquals(0, list.adapter.getItemCount());
        assertEquals(View.VISIBLE, list.noProductLayout.getVisibility());
        // With this API key the empty state offers no suggestion, so the button stays hidden.
        assertEquals("NO RESULTS", list.noProductTitle.getText().toString());
        assertEquals(View.GONE, list.noProductButton.getVisibility());
    }

    /** The search service's suggestion for a misspelt search is offered, and a tap searches for it. */
    @Test
    public void searchServiceSearchesAndSuggests() {
        // This key selects the search service, which home() points at the Searchanise server
        // through the searchaniseUrl preference.
        Theme1MainActivity home = home("standin-api-key-searchanise");
        Theme1CategoryFragment list = search(home, "snekers");
        assertEquals(View.VISIBLE, list.noProductLayout.getVisibility());
        // The suggestion shows up after the empty state, so the button's visibility has to be
        // waited for.
        await(() -> list.noProductButton.getVisibility() == View.VISIBLE);
        assertEquals("SEARCH FOR sneakers", list.noProductButton.getText().toString());

        list.noProductButton.performClick();
        // The tap replaces the list, so shown() is given the old one to wait past it.
        Theme1CategoryFragment suggested = shown(home, list);
        assertEquals("sneakers", suggested.query);
        await(() -> suggested.adapter.getItemCount() == 1);
        assertEquals(List.of("Canvas Sneakers"), titles(suggested));
    }

    /** A collection's filter button: the filters the configuration offers; a chosen one narrows the list. */
    @Test
    public void chosenFilterNarrowsTheCategoryList() {
        Theme1MainActivity home = home(BackendServer.API_KEY);
        // The menu item with id m21 opens a collection whose list holds three products.
        home.openMenuItem(RealmQueries.findMenuItem(Realm.getDefaultInstance(), "m21"));
        Theme1CategoryFragment list = shown(home);
        await(() -> list.adapter.getItemCount() == 3);

        // The filter button starts the same screen as search, but with the search field hidden
        // (asserted below).
        list.filterTextView.performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        CommonSearchFilterActivity filters = started(home, CommonSearchFilterActivity.class, request);
        assertEquals(View.GONE, filters.searchEt.getVisibility());
        LinearLayout options = filters.findViewById(R.id.filterLayout);
        // The filter layout holds six child views here; the one at index 2 is the Shoes check box.
        assertEquals(6, options.getChildCount());
        CheckBox shoes = (CheckBox) options.getChildAt(2);
        assertEquals("Shoes", shoes.getText().toString());
        shoes.performClick();
        // Pressing show results finishes the screen with the chosen filter as its answer.
        filters.showResultsBtn.performClick();
        answer(home, request[0], filters);

        // The filtered list reloads in the same fragment instead of a new one.
        assertSame(list, home.getSupportFragmentManager().findFragmentById(R.id.container));
        await(() -> list.progressBar.getVisibility() == View.GONE && list.adapter.getItemCount() == 1);
        assertEquals(List.of("Canvas Sneakers"), titles(list));
        // The Shoes choice is applied as a filter on the productType field.
        assertEquals("productType", list.filterData.get(0).field);
    }

    /** The search screen counts what the text finds, lists the recent and popular searches, and clears the recent ones when asked. */
    @Test
    public void recentSearchesAreKeptAndClearedThroughTheDialog() {
        Theme1MainActivity home = home(BackendServer.API_KEY);
        // One sent search is enough to put "tee" among the recent searches.
        search(home, "tee");

        home.openMenuItem(RealmQueries.findMenuItem(Realm.getDefaultInstance(), "m3"));
        // The request is thrown away because this screen is never answered.
        CommonSearchFilterActivity screen = started(home, CommonSearchFilterActivity.class, new ShadowActivity.IntentForResult[1]);
        SearchRecentAndPopularFragments terms = (SearchRecentAndPopularFragments) screen.getSupportFragmentManager().findFragmentById(R.id.searchContainer);
        assertEquals(List.of("tee"), terms.recentSearches);
        assertEquals(List.of("tee", "sneakers", "denim"), terms.popularSearches);
        screen.searchEt.setText("belrito");
        // Typing without sending is enough to update the count, which arrives later and so is
        // waited for.
        await(() -> screen.itemCountTv.getText().toString().equals("6 items"));

        RecyclerView rows = terms.getView().findViewById(R.id.searchRecycler);
        // The row at index 1 of the recent and popular list opens the dialog that clears the
        // recent searches.
        rows.getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(terms.recentSearches.isEmpty());
        // Clearing removes the recentSearches preference key rather than storing an empty list.
        assertFalse(BelritoApplication.instance.preferences.contains("recentSearches"));
        // Four rows remain in the adapter once the recent searches are gone.
        assertEquals(4, terms.adapter.getItemCount());
    }

    /** The search bar's scanner: no code read opens nothing; a code naming a product (by its handle, the bar's target) opens it; another searches for it. */
    @Test
    public void scannedCodeOpensItsProductElseSearches() {
        Theme1MainActivity home = home(BackendServer.API_KEY);
        CommonShowcaseFragment showcase = (CommonShowcaseFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits for the showcase's adapter and at least one laid-out row, since the bar is read
        // from row 0.
        await(() -> showcase.adapter != null && showcase.recyclerView.getChildCount() > 0);
        // The row at adapter position 0 holds the search bar with the barcode icon.
        View bar = showcase.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, bar.findViewById(R.id.barcodeIv).getVisibility());

        // An empty code must open no screen; the loop at the end checks this by finding only
        // scanner intents left.
        scan(home, bar, "");
        scan(home, bar, "leather-belt");
        Intent[] opened = new Intent[1];
        // The started-activity queue can also hold the scanner intents (the final loop expects
        // them), so the wait polls past those until a different screen turns up.
        await(() -> (opened[0] = shadowOf(home).getNextStartedActivity()) != null
                && !opened[0].getComponent().getClassName().equals(CaptureActivityPortrait.class.getName()));
        assertEquals(Theme1ProductDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        // The handle leather-belt names Product/3; the detail screen gets its id, and the product
        // is expected in Realm as well.
        assertEquals("gid://shopify/Product/3", opened[0].getStringExtra("productId"));
        assertNotNull(RealmQueries.findProduct(Realm.getDefaultInstance(), "gid://shopify/Product/3"));

        // A code that names no product is searched as text, which finds nothing and shows the
        // empty state.
        scan(home, bar, "XYZ-404");
        Theme1CategoryFragment list = shown(home);
        assertEquals("XYZ-404", list.query);
        assertEquals(View.VISIBLE, list.noProductLayout.getVisibility());
        // Drains the queue; only scanner intents may remain, so neither the empty code nor the
        // search opened any other screen.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertEquals(CaptureActivityPortrait.class.getName(), next.getComponent().getClassName());
        }
    }

    /**
     * Plays one scan: taps the bar's barcode icon, types the code into the scanner's code field in
     * place of reading one, presses scan and hands the scanner's answer back to the home.
     */
    private static void scan(Theme1MainActivity home, View bar, String code) {
        bar.findViewById(R.id.barcodeIv).performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        CaptureActivityPortrait scanner = started(home, CaptureActivityPortrait.class, request);
        ((android.widget.EditText) scanner.findViewById(R.id.codeEt)).setText(code);
        scanner.findViewById(R.id.scanBtn).performClick();
        answer(home, request[0], scanner);
    }

    /** Each search service pages what it finds (the page after the first, then none); a service that can't be reached finds nothing. */
    @Test
    public void searchServicesPageTheirResults() throws Exception {
        // This test uses its own store, named services, built against the shared storefront.
        com.belrito.base.fragment.StandinHome.freshStore("services", storefront);
        // Both servers belong to this test only and are stopped in the finally block, even when an
        // assertion fails.
        SearchStandIn boost = new BoostServer().start(0);
        SearchStandIn spring = new SearchSpringServer().start(0);
        // Searchanise is pointed at localhost port 1, where none of this test's servers listen,
        // for the unreachable case at the end.
        BelritoApplication.instance.preferences.edit().putString("boostUrl", boost.baseUrl()).putString("searchSpringUrl", spring.baseUrl())
                .putString("searchaniseUrl", "http://localhost:1").commit();
        AppUtils.pageSize = 2;
        // Orders by price with reverse set, so the dearest product comes first.
        Item dearestFirst = new Item();
        dearestFirst.sortKey = ShopifyModels.SortKey.PRICE;
        dearestFirst.reverse = true;
        try {
            for (String service : new String[] {"boost", "searchspring"}) {
                // Each pass configures only one of the two services, with its shop and siteId
                // settings.
                FeatureFlags.update(Collections.emptyMap(), Map.of(service, Map.of("shop", "s", "siteId", "s")), Collections.emptyList());
                Object[] page = page("basics", null, dearestFirst);
                // The first page holds the two dearest of the three matches, the next cursor "2",
                // and a total of 3.
                assertEquals(service, "[Canvas Sneakers, Classic Cotton Tee]", page[0].toString());
                assertEquals("2", page[1]);
                assertEquals(3, page[2]);
                // Passing the cursor "2" returns the one remaining match and no further cursor.
                page = page("basics", "2", dearestFirst);
                assertEquals("[Wool Beanie]", page[0].toString());
                assertNull(page[1]);
            }
            FeatureFlags.update(Collections.emptyMap(), Map.of("searchanise", Map.of("apiKey", "k")), Collections.emptyList());
            // The unreachable service reports null products, which page() returns as null titles.
            assertNull(page("basics", null, null)[0]);
        } finally {
            boost.stop();
            spring.stop();
        }
    }

    /** A page of ProductSearch.search: the titles (null for none), the next cursor, the total. */
    private static Object[] page(String text, String cursor, Item sortKey) {
        // The callback fills this cell and await polls it, so page() returns only after the answer
        // has come in.
        Object[][] page = new Object[1][];
        ProductSearch.search(BelritoApplication.instance, text, null, cursor, sortKey, (products, next, count, hasMore, filters, total) -> {
            List<String> titles = new ArrayList<>();
            // When products is null, the loop runs over the still-empty titles list and so adds
            // nothing.
            for (Object product : products != null ? products : titles) {
                titles.add(((model.Product) product).getTitle());
            }
            // Null titles mark an answer with no products, kept apart from an empty page; the list
            // also carries the next cursor and the total.
            page[0] = new Object[] {products != null ? titles : null, next, total};
        });
        await(() -> page[0] != null);
        return page[0];
    }
}
