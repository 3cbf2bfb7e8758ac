/*
 * Seeds a fresh Realm store with app settings, a square theme size mode and one menu entry, then
 * launches the drawer home and tests the list fragment it opens for that entry. Products come from
 * the StorefrontServer that the class rule starts. The tests cover the first page, paging by
 * scroll, the sort panel, the quick sort buttons and the empty state. They also cover a row tap, a
 * ProductSelectedEvent, and closing the sort panel while the fragment is removed. One test also
 * starts a BackendServer, so the home takes its configuration from that server.
 */
package com.belrito.theme1.fragment;

import static com.belrito.base.fragment.StandinHome.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.adapter.CommonSortListAdapter;
import com.belrito.base.view.ShopneyQuickSortView;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import analytics.AppUtils;
import com.belrito.R;
import categorylisteners.ScrollListener;
import io.realm.Realm;
import io.realm.RealmList;
import model.AppSettings;
import model.MenuItem;
import model.ThemeSettings;
import standin.storefront.StorefrontServer;

/** The drawer home's CATEGORY entry: the collection's products from the Storefront stand-in, paged, sorted, empty, tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Theme1CategoryFragmentTest {
    /**
     * Set by the class rule's callback once the server has started. open passes it to freshStore,
     * and the backend test points its storefront domain at its port.
     */
    private static StorefrontServer server;
    @ClassRule
    public static final ExternalResource STOREFRONT = com.belrito.base.fragment.StandinHome.storefront(started -> server = started);

    /** Whether the store's app settings turn the quick sort buttons on. */
    private boolean quickSort;

    /**
     * AppUtils.pageSize is static and outlives a test, so the scrolling test's page size of 2 is
     * put back to 20 after every test.
     */
    @After
    public void resetPageSize() {
        AppUtils.pageSize = 20;
    }

    /** The drawer home whose first menu entry, opened at start, is a CATEGORY entry for the collection. */
    private Theme1CategoryFragment open(String collectionId) {
        return open("CATEGORY", collectionId);
    }

    /** The drawer home whose first menu entry, opened at start, is of the type with the key. */
    private Theme1CategoryFragment open(String type, String collectionId) {
        // The transaction writes one menu entry, m21, titled Summer, whose type and key are the
        // arguments. It is the entry the home opens at start.
        com.belrito.base.fragment.StandinHome.freshStore("category", server).executeTransaction(realm -> {
            AppSettings settings = new AppSettings();
            // quickSort is read here, so a test must set it before it calls open.
            settings.setQuickSortEnabled(quickSort);
            realm.copyToRealm(settings);
            ThemeSettings theme = new ThemeSettings();
            theme.setSizeMode("SQUARE");
            realm.copyToRealm(theme);
            MenuItem item = new MenuItem();
            item.setId("m21");
            item.setKey(collectionId);
            item.setType(type);
            item.setTitle("Summer");
            item.setSubMenus(new RealmList<>());
            realm.copyToRealm(item);
        });
        Theme1MainActivity home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        // Runs the main looper's tasks due within 200 ms, so the fragment is in the container
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Theme1CategoryFragment fragment = (Theme1CategoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Each test starts once the progress bar is gone, with either the loaded list or the empty
        // state on screen.
        await(() -> fragment.progressBar.getVisibility() == View.GONE);
        return fragment;
    }

    private static List<String> titles(Theme1CategoryFragment fragment) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's product list rather than bound rows, so the titles come in adapter
        // order whether or not rows were laid out.
        for (model.Product product : ((Theme1ItemListAdapter) fragment.adapter).products) {
            titles.add(product.getTitle());
        }
        return titles;
    }

    @Test
    public void categoryEntryListsTheCollectionsProducts() {
        Theme1CategoryFragment fragment = open("gid://shopify/Collection/2");

        assertEquals("gid://shopify/Collection/2", fragment.query);
        assertEquals(List.of("Classic Cotton Tee", "Canvas Sneakers", "Wool Beanie"), titles(fragment));
        assertSame(fragment.adapter, fragment.recyclerView.getAdapter());
        assertEquals(View.GONE, fragment.noProductLayout.getVisibility());
        // The row is created and bound by hand at position 1, so it shows the second product
        // without a layout pass.
        RecyclerView.ViewHolder row = fragment.adapter.createViewHolder(fragment.recyclerView, 0);
        fragment.adapter.onBindViewHolder(row, 1);
        assertEquals("Canvas Sneakers", ((TextView) row.itemView.findViewById(R.id.itemTitleTv)).getText().toString());
        // A contains check leaves any currency text around 59.00 out of the comparison.
        assertTrue(((TextView) row.itemView.findViewById(R.id.priceTv)).getText().toString().contains("59.00"));
    }

    @Test
    public void allProductsEntryListsTheCatalogue() {
        // ALL_PRODUCT with no key lists the whole catalogue. Its 6 products fit under the default
        // page size of 20, so hasMore is FALSE after one page, and the default sort is Best
        // selling.
        Theme1CategoryFragment fragment = open("ALL_PRODUCT", null);

        assertEquals(6, fragment.adapter.getItemCount());
        assertEquals("Best selling", fragment.sortKey.title);
        assertEquals(Boolean.FALSE, fragment.hasMore);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        AppUtils.pageSize = 2;
        // With a page size of 2, the collection's 3 products split into a first page of 2 and a
        // second page of 1.
        Theme1CategoryFragment fragment = open("gid://shopify/Collection/2");
        assertEquals(List.of("Classic Cotton Tee", "Canvas Sneakers"), titles(fragment));
        assertEquals(Boolean.TRUE, fragment.hasMore);

        // The listener is called directly with a downward scroll of 40, as at the end of the list,
        // and it loads page 2.
        new ScrollListener(fragment).onScrolled(fragment.recyclerView, 0, 40);
        await(() -> fragment.adapter.getItemCount() == 3);

        assertEquals("Wool Beanie", titles(fragment).get(2));
        assertEquals(Boolean.FALSE, fragment.hasMore);
        assertEquals(2, fragment.page);
    }

    @Test
    public void sortChoiceReloadsInThatOrder() {
        Theme1CategoryFragment fragment = open("gid://shopify/Collection/2");
        CommonSortListAdapter sort = fragment.sortAdapter;
        // Index 3 is Price: high to low. The holder bound at that position is clicked as a user
        // tap would be.
        assertEquals("Price: high to low", sort.options.get(3).title);

        CommonSortListAdapter.SortHolder choice = sort.createViewHolder(fragment.recyclerView, 0);
        sort.onBindViewHolder(choice, 3);
        choice.itemView.performClick();
        // The count is already 3 before the click, so the wait also needs the progress bar gone.
        await(() -> fragment.progressBar.getVisibility() == View.GONE && fragment.adapter.getItemCount() == 3);

        assertSame(sort.options.get(3), fragment.sortKey);
        // The order is highest price first, which puts Canvas Sneakers, at 59.00, ahead of the
        // other two.
        assertEquals(List.of("Canvas Sneakers", "Classic Cotton Tee", "Wool Beanie"), titles(fragment));
    }

    @Test
    public void quickSortButtonReloadsInItsOrder() {
        quickSort = true;
        Theme1CategoryFragment fragment = open("gid://shopify/Collection/2");
        ShopneyQuickSortView quick = fragment.quickSortView;
        // The quick sort bar is rootLayout's first child, and its red option carries the
        // high-to-low price sort.
        assertSame(quick, fragment.rootLayout.getChildAt(0));
        assertEquals(View.VISIBLE, fragment.rootLayout.getVisibility());
        assertEquals("Price: high to low", quick.redText.getText().toString());

        quick.redOption.performClick();
        await(() -> fragment.progressBar.getVisibility() == View.GONE && fragment.adapter.getItemCount() == 3);

        assertSame(quick.redOption, quick.selectedOption);
        // The quick sort bar and the sort panel share one chosen key: the panel's selection
        // follows the button.
        assertSame(fragment.sortKey, fragment.sortAdapter.selected);
        assertEquals("Price: high to low", fragment.sortKey.title);
        assertEquals(List.of("Canvas Sneakers", "Classic Cotton Tee", "Wool Beanie"), titles(fragment));
    }

    @Test
    public void unknownCollectionShowsTheEmptyState() {
        // Collection 99 has no products, so the empty text names the entry's title in capitals:
        // Summer becomes SUMMER.
        Theme1CategoryFragment fragment = open("gid://shopify/Collection/99");

        assertEquals(0, fragment.adapter.getItemCount());
        assertEquals(View.VISIBLE, fragment.noProductLayout.getVisibility());
        assertEquals("There are no items in SUMMER yet.", fragment.noProductInfo.getText().toString());
    }

    /**
     * The app whose configuration shows vendors, the sold-out label and the quick sort: a sold-out product's row in its
     * Accessories list, which a showcase countdown points to and which shows the countdown; Summer shows the quick sort.
     */
    @Test
    public void rowShowsTheVendorAndTheSoldOutLabel() throws Exception {
        // start(0) takes any free port. storefrontDomain points the backend at the
        // StorefrontServer that the class rule started.
        standin.backend.BackendServer backend = new standin.backend.BackendServer().storefrontDomain("localhost:" + server.port()).start(0);
        com.belrito.base.fragment.StandinHome.freshStore("category");
        // commit writes the preferences synchronously, so the base path and key are in place
        // before the home launches.
        BelritoApplication.instance.preferences.edit().putString("backendBasePath", backend.basePath())
                .putString("apiKey", "standin-api-key-settings").commit();
        Theme1MainActivity home = com.belrito.theme1.activity.HomeTestData.launch(Theme1MainActivity.class).get();
        // The rest of the test runs with the backend stopped, so nothing it checks needs the
        // backend after launch.
        backend.stop();
        Theme1CategoryFragment list = com.belrito.base.fragment.StandinHome.open(home, "m22");
        await(() -> list.adapter.getItemCount() == 3);
        Theme1ItemListAdapter.ItemListHolder row = (Theme1ItemListAdapter.ItemListHolder) list.adapter.createViewHolder(list.recyclerView, 0);
        // Position 2 is the third of the 3 products the list holds.
        list.adapter.onBindViewHolder(row, 2);

        assertEquals("Gift Card", row.titleTv.getText().toString());
        assertEquals(View.VISIBLE, row.vendorTv.getVisibility());
        assertEquals("Belrito Demo Store", row.vendorTv.getText().toString());
        assertEquals(View.VISIBLE, row.stockTv.getVisibility());
        assertEquals("Sold out", row.stockTv.getText().toString());
        assertEquals(View.VISIBLE, list.rootLayout.getVisibility());
        assertNotNull(list.rootLayout.findViewById(com.belrito.base.R.id.countdownTimer));

        Theme1CategoryFragment summer = com.belrito.base.fragment.StandinHome.open(home, "m21");
        assertEquals(View.VISIBLE, summer.rootLayout.getVisibility());
        // With the backend's settings, Summer shows the quick sort bar as rootLayout's first
        // child.
        assertSame(summer.quickSortView, summer.rootLayout.getChildAt(0));
        assertEquals(View.VISIBLE, summer.quickSortView.getVisibility());
    }

    /** A row tap loads the product into Realm, then opens the product detail screen for it. */
    @Test
    public void rowTapLoadsTheProductThenOpensTheDetailScreen() {
        Theme1CategoryFragment fragment = open("gid://shopify/Collection/2");
        Theme1ItemListAdapter.ItemListHolder row = (Theme1ItemListAdapter.ItemListHolder) fragment.adapter.createViewHolder(fragment.recyclerView, 0);
        fragment.adapter.onBindViewHolder(row, 0);

        row.itemView.performClick();
        // A one-slot array lets the lambda keep the intent it finds, since a lambda cannot assign
        // a local variable.
        Intent[] started = new Intent[1];
        // The start is awaited because the tap first loads the product into Realm. peek leaves the
        // intent in the queue.
        await(() -> (started[0] = shadowOf(fragment.requireActivity()).peekNextStartedActivity()) != null);

        assertEquals(Theme1ProductDetailActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("gid://shopify/Product/1", started[0].getStringExtra("productId"));
        assertNotNull(analytics.RealmQueries.findProduct(Realm.getDefaultInstance(), "gid://shopify/Product/1"));
    }

    /** A product picked on another screen opens that product's detail screen. */
    @Test
    public void productSelectedEventOpensThatProduct() {
        Theme1CategoryFragment fragment = open("gid://shopify/Collection/2");

        org.greenrobot.eventbus.EventBus.getDefault().post(new productevents.ProductSelectedEvent("gid://shopify/Product/3"));

        // The intent is read without waiting, so the fragment has started the detail screen by the
        // time post returns.
        Intent started = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(Theme1ProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("gid://shopify/Product/3", started.getStringExtra("productId"));
    }

    /** The sort panel closed by a tap beside it while the list is left: its fade ends after the list is gone. */
    @Test
    public void sortPanelClosingAsTheListIsLeftEnds() {
        Theme1CategoryFragment fragment = open("gid://shopify/Collection/2");
        // The first click opens the sort panel. The click on its root, beside the panel, closes it
        // and starts the fade.
        fragment.sortTextView.performClick();
        fragment.sortRootLayout.performClick();

        // commitNow removes the fragment at once, while the fade is still running.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Idling one second lets the fade end after the removal. The panel must end up GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.GONE, fragment.sortRootLayout.getVisibility());
    }
}
