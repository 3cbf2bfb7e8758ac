package com.belrito.base.fragment;

import static com.belrito.base.fragment.StandinHome.await;
import static com.belrito.base.fragment.StandinHome.titles;
import static com.belrito.base.fragment.StandinHome.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import analytics.AppUtils;
import analytics.RealmQueries;
import com.belrito.R;
import categorylisteners.ScrollListener;
import io.realm.Realm;
import model.Product;
import model.ShowcaseItem;
import standin.backend.BackendServer;
import standin.storefront.StorefrontServer;
import standin.translation.TranslationServer;

/**
 * The drawer home's SHOWCASE entries, started through the launcher from the backend stand-in: their
 * sections with the products fetched from the Storefront stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommonShowcaseFragmentTest {
    @ClassRule
    public static final ExternalResource SERVERS = StandinHome.servers();
    private static TranslationServer translations;
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startTranslations() throws Exception {
        translations = new TranslationServer().start(0);
    }

    @AfterClass
    public static void stopTranslations() {
        translations.stop();
    }

    /** The home's showcase once its rows are bound. */
    private static CommonShowcaseFragment showcase(Theme1MainActivity home) {
        CommonShowcaseFragment showcase = StandinHome.shown(home);
        awaitRows(showcase);
        return showcase;
    }

    private static void awaitRows(CommonShowcaseFragment showcase) {
        await(() -> showcase.adapter != null && showcase.recyclerView.getChildCount() == showcase.adapter.getItemCount());
    }

    /** The bound row of the section with the id. */
    private static View row(CommonShowcaseFragment showcase, String sectionId) {
        for (int i = 0; i < showcase.adapter.sections.size(); i++) {
            if (sectionId.equals(showcase.adapter.sections.get(i).getId())) {
                return showcase.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no section " + sectionId);
    }

    /** The group showcase's first tab (Women), opened by a tap in the home's menu, its rows bound. */
    private static CommonShowcaseFragment women(Theme1MainActivity home) {
        awaitRows(StandinHome.shown(home));
        home.openMenuItem(RealmQueries.findMenuItem(Realm.getDefaultInstance(), "m8"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        CommonShowcaseFragment group = StandinHome.shown(home);
        GroupShowcaseFragment tabs = (GroupShowcaseFragment) group.getChildFragmentManager().getFragments().get(0);
        CommonShowcaseFragment women = (CommonShowcaseFragment) tabs.getChildFragmentManager().getFragments().get(0);
        awaitRows(women);
        return women;
    }

    @Test
    public void homeShowsSectionsAndOpensCategory() {
        Theme1MainActivity home = StandinHome.launch();
        CommonShowcaseFragment showcase = showcase(home);
        assertEquals("s1", showcase.showcaseId);

        List<String> shown = texts(showcase.recyclerView);
        // slider: a category's name and a product's title; the title row; the horizontal list's
        // products with their prices; the grid's discount entry; the circles' categories.
        assertTrue(shown.toString(), shown.contains("Summer"));
        assertTrue(shown.contains("Denim Jacket"));
        assertTrue(shown.contains("New arrivals"));
        assertTrue(shown.contains("Canvas Sneakers"));
        assertTrue(shown.contains("Gift Card"));
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("€89.00") || text.startsWith("$89.00")));
        assertTrue(shown.contains("Accessories"));
        assertTrue(shown.contains("Classic Cotton Tee"));
        // The winter sale ended in 2021: its row keeps its place at 0x0.
        assertEquals(0, row(showcase, "s1i8").getLayoutParams().height);
        assertFalse(shown.contains("Winter sale"));

        // A tap on the "Summer" circle opens its collection's product list under its name.
        RecyclerView circles = row(showcase, "s1i6").findViewById(R.id.itemRecycler);
        circles.getChildAt(0).findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Theme1CategoryFragment list = StandinHome.shown(home);
        assertEquals("gid://shopify/Collection/2", list.query);
        assertEquals("Summer", home.titleView.getText().toString());
        assertEquals(1, home.titleStack.size());
    }

    /** "View all" of a section opens the collection it names, in the section's order. */
    @Test
    public void viewAllOpensTheSectionsCollectionInItsOrder() {
        Theme1MainActivity home = StandinHome.launch();
        View horizontal = row(showcase(home), "s1i3");
        assertEquals(View.VISIBLE, horizontal.findViewById(R.id.viewAllLy).getVisibility());

        horizontal.findViewById(R.id.itemTitleLy).performClick();
        await(() -> StandinHome.shown(home) instanceof Theme1CategoryFragment);
        Theme1CategoryFragment list = StandinHome.shown(home);
        await(() -> list.adapter.getItemCount() == 3);

        assertEquals("gid://shopify/Collection/4", list.query);
        assertEquals("New Arrivals", home.titleView.getText().toString());
        assertEquals(List.of("Gift Card", "Canvas Sneakers", "Denim Jacket"), titles(list));
    }

    /** A group showcase shows a tab per group; each tab shows its showcase's sections, each type from the store. */
    @Test
    public void groupShowcaseShowsATabPerGroup() {
        Theme1MainActivity home = StandinHome.launch();
        awaitRows(StandinHome.shown(home));
        BelritoApplication.instance.viewedProducts.add(RealmQueries.findProduct(Realm.getDefaultInstance(), "gid://shopify/Product/2"));
        CommonShowcaseFragment group = StandinHome.open(home, "m8");
        GroupShowcaseFragment tabs = (GroupShowcaseFragment) group.getChildFragmentManager().getFragments().get(0);

        assertEquals(2, tabs.tabLayout.getTabCount());
        assertEquals("Women", tabs.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Men", tabs.tabLayout.getTabAt(1).getText().toString());
        CommonShowcaseFragment women = (CommonShowcaseFragment) tabs.getChildFragmentManager().getFragments().get(0);
        awaitRows(women);
        List<String> shown = texts(women.recyclerView);
        assertTrue(shown.toString(), shown.containsAll(List.of("Women", "Lookbook", "Our picks", "Wool Beanie")));
        for (String section : List.of("s3i2", "s3i3", "s3i4", "s3i5")) {
            View row = row(women, section);
            assertTrue(section, row.isShown() && row.getHeight() > 0);
        }

        // the second tab's page, paged to without the scroll animation (whose frames depend on the machine's speed)
        ((androidx.viewpager2.widget.ViewPager2) tabs.getView().findViewById(R.id.showcasePager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(tabs.tabLayout.getTabAt(1).isSelected());
        CommonShowcaseFragment men = (CommonShowcaseFragment) tabs.getChildFragmentManager().getFragments().get(1);
        await(() -> texts(men.recyclerView).containsAll(List.of("Men", "Recently viewed", "Denim Jacket", "Join our club", "10% off belts")));
    }

    /** A URL entry marked as a story opens its page in the app, filling the screen without the title bar. */
    @Test
    public void urlEntryOpensItsPageAsAStory() {
        Theme1MainActivity home = StandinHome.launch();
        CommonShowcaseFragment women = women(home);

        row(women, "s3i6").findViewById(R.id.item_layout).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonShowcaseUrlActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Summer story", opened.getStringExtra("title"));
        CommonShowcaseUrlActivity story = Robolectric.buildActivity(CommonShowcaseUrlActivity.class, opened).setup().get();
        assertEquals(View.GONE, story.findViewById(R.id.toolbar).getVisibility());
        CommonUrlFragment page = (CommonUrlFragment) story.getSupportFragmentManager().findFragmentById(R.id.webPageContainer);
        assertEquals("https://demo-store.myshopify.com/pages/lookbook", shadowOf(page.webView).getLastLoadedUrl());
    }

    /** "View all" of a collection that is not stored fetches it first, then opens it under its name. */
    @Test
    public void viewAllOfANotStoredCollectionFetchesItFirst() {
        Theme1MainActivity home = StandinHome.launch();
        awaitRows(StandinHome.shown(home));
        assertNull(RealmQueries.findCategory(Realm.getDefaultInstance(), "gid://shopify/Collection/5"));

        Theme1CategoryFragment list = viewAllOfSale(home);
        assertEquals("Sale", home.titleView.getText().toString());
        assertEquals(List.of("Classic Cotton Tee", "Leather Belt", "Wool Beanie"), titles(list));
    }

    /** Home tapped in the menu after a group showcase tab's "View all" shows the home (the tabs come back into their frame on the way). */
    @Test
    public void homeAfterAGroupTabsViewAll() {
        Theme1MainActivity home = StandinHome.launch();
        viewAllOfSale(home);
        home.openMenuItem(RealmQueries.findMenuItem(Realm.getDefaultInstance(), "m1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("s1", ((CommonShowcaseFragment) StandinHome.shown(home)).showcaseId);
    }

    /** The women tab of the group showcase (m8): "view all" of its Sale section, not stored; the list it opens. */
    private static Theme1CategoryFragment viewAllOfSale(Theme1MainActivity home) {
        CommonShowcaseFragment women = women(home);
        row(women, "s3i2").findViewById(R.id.itemTitleLy).performClick();
        await(() -> StandinHome.shown(home) instanceof Theme1CategoryFragment);
        Theme1CategoryFragment list = StandinHome.shown(home);
        await(() -> list.adapter.getItemCount() == 3);
        return list;
    }

    /** The home of the app with the Translation API on (the store writes English), its stand-in at weglotBaseUrl. */
    private static Theme1MainActivity launchTranslated() {
        BelritoApplication.instance.preferences.edit().putString("apiKey", "standin-api-key-weglot")
                .putString("weglotBaseUrl", translations.baseUrl()).commit();
        return StandinHome.launch();
    }

    /** The device speaks German, not the store's English: the categories loaded at start show translated. */
    @Test
    @Config(qualifiers = "+de")
    public void startCategoriesShowTranslatedInTheAppsLanguage() {
        Theme1MainActivity home = launchTranslated();
        RecyclerView circles = row(showcase(home), "s1i6").findViewById(R.id.itemRecycler);
        circles.getChildAt(0).findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Theme1CategoryFragment list = StandinHome.shown(home);
        await(() -> list.adapter.getItemCount() > 0);
        assertEquals("Sommer", home.titleView.getText().toString());
    }

    /** A collection fetched for "view all" is stored with its name translated, and its list shows under it. */
    @Test
    @Config(qualifiers = "+de")
    public void notStoredCollectionIsStoredTranslated() {
        Theme1MainActivity home = launchTranslated();
        awaitRows(StandinHome.shown(home));
        viewAllOfSale(home);
        assertEquals("Ausverkauf", home.titleView.getText().toString());
    }

    /** The showcase's products, fetched from the store, show with their titles in the app's language. */
    @Test
    @Config(qualifiers = "+de")
    public void showcaseProductsShowTranslatedInTheAppsLanguage() {
        List<String> shown = texts(showcase(launchTranslated()).recyclerView);
        assertTrue(shown.toString(), shown.contains("Klassisches Baumwoll-T-Shirt"));
        assertFalse(shown.contains("Classic Cotton Tee"));
    }

    /** A countdown whose section hides when it ends: at its end (the store's showcase changed to end soon) the section goes. */
    @Test
    public void finishedCountdownHidesItsSection() throws InterruptedException {
        Theme1MainActivity home = StandinHome.launch();
        CommonShowcaseFragment showcase = showcase(home);
        String soon = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date(System.currentTimeMillis() + 1000));
        Realm.getDefaultInstance().executeTransaction(realm -> {
            ShowcaseItem countdown = realm.where(ShowcaseItem.class).equalTo("id", "s1i4").findFirst();
            countdown.endDate = soon;
            countdown.hideWhenFinished = true;
        });
        showcase.adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(showcase, "s1i4").getVisibility());

        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(View.GONE, row(showcase, "s1i4").getVisibility());
    }

    /**
     * A tap on the countdown opens the list of the products its target names; a tap on one that left
     * the store looks it up again, then opens its detail screen.
     */
    @Test
    public void countdownTargetListsItsProducts() {
        Theme1MainActivity home = StandinHome.launch();
        row(showcase(home), "s1i4").performClick();
        await(() -> StandinHome.shown(home) instanceof ProductListFragment);
        ProductListFragment list = StandinHome.shown(home);
        await(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getChildCount() == 2);
        List<String> shown = texts(list.recyclerView);
        assertEquals("Leather Belt", shown.get(0));
        assertTrue(shown.get(1).endsWith("35.00"));
        assertEquals("Wool Beanie", shown.get(2));

        Realm.getDefaultInstance().executeTransaction(realm -> realm.where(Product.class).equalTo("shopifyId", "gid://shopify/Product/5").findAll().deleteAllFromRealm());
        list.recyclerView.getChildAt(1).performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(list.requireActivity()).getNextStartedActivity()) != null);

        assertEquals(Theme1ProductDetailActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("gid://shopify/Product/5", started[0].getStringExtra("productId"));
        assertEquals(1, started[0].getIntExtra("position", -1));
        assertNotNull(RealmQueries.findProduct(Realm.getDefaultInstance(), "gid://shopify/Product/5"));
    }

    /** A tap on a countdown whose target is a collection that is not stored fetches it, then lists its products. */
    @Test
    public void countdownOfANotStoredCollectionFetchesItThenListsIt() {
        Theme1MainActivity home = StandinHome.launch();
        CommonShowcaseFragment showcase = showcase(home);
        assertNull(RealmQueries.findCategory(Realm.getDefaultInstance(), "gid://shopify/Collection/5"));
        Realm.getDefaultInstance().executeTransaction(realm ->
                realm.where(ShowcaseItem.class).equalTo("id", "s1i4").findFirst().target = "gid://shopify/Collection/5");
        showcase.adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        row(showcase, "s1i4").performClick();
        await(() -> StandinHome.shown(home) instanceof Theme1CategoryFragment);
        Theme1CategoryFragment list = StandinHome.shown(home);
        await(() -> list.adapter.getItemCount() == 3);

        assertEquals("gid://shopify/Collection/5", list.query);
        assertEquals("SHOWCASE", list.getArguments().getString("from"));
        assertEquals("Sale", RealmQueries.findCategory(Realm.getDefaultInstance(), "gid://shopify/Collection/5").getName());
        assertEquals(List.of("Wool Beanie", "Leather Belt", "Classic Cotton Tee"), titles(list));
    }

    /** The list of the home showcase circle's second collection, opened from a fresh launch, once it shows count products. */
    private static Theme1CategoryFragment circleList(int count) {
        Theme1MainActivity home = StandinHome.launch();
        RecyclerView circles = row(showcase(home), "s1i6").findViewById(R.id.itemRecycler);
        circles.getChildAt(1).findViewById(R.id.layout).performClick();
        await(() -> StandinHome.shown(home) instanceof Theme1CategoryFragment);
        Theme1CategoryFragment list = StandinHome.shown(home);
        await(() -> list.adapter.getItemCount() == count);
        return list;
    }

    /** With the sold-out label on, a collection listed from the backend's catalogue shows it on the sold-out product only. */
    @Test
    public void catalogueListShowsTheSoldOutLabelOnTheSoldOutProductOnly() {
        BelritoApplication.instance.preferences.edit().putString("apiKey", "standin-api-key-settings").commit();
        Theme1CategoryFragment list = circleList(3);
        Theme1ItemListAdapter.ItemListHolder row = (Theme1ItemListAdapter.ItemListHolder) list.adapter.createViewHolder(list.recyclerView, 0);
        for (int position = 0; position < 3; position++) {
            list.adapter.onBindViewHolder(row, position);
            assertEquals(titles(list).get(position), position == 2 ? View.VISIBLE : View.GONE, row.stockTv.getVisibility());
        }
        assertEquals("Gift Card", row.titleTv.getText().toString());
    }

    /** A collection opened from the showcase pages through the backend's catalogue as the list scrolls. */
    @Test
    public void showcaseCategoryPagesThroughTheBackendCatalogue() {
        AppUtils.pageSize = 1;
        try {
            Theme1CategoryFragment list = circleList(1);
            assertEquals(Boolean.TRUE, list.hasMore);

            new ScrollListener(list).onScrolled(list.recyclerView, 0, 40);
            await(() -> list.adapter.getItemCount() == 2);
            new ScrollListener(list).onScrolled(list.recyclerView, 0, 40);
            await(() -> list.adapter.getItemCount() == 3);

            assertEquals(List.of("Leather Belt", "Wool Beanie", "Gift Card"), titles(list));
            assertEquals(Boolean.FALSE, list.hasMore);
            assertEquals(3, list.page);
        } finally {
            AppUtils.pageSize = 20;
        }
    }

    /**
     * Both stand-ins started on other data files: the backend's catalogue lists the served catalogue's products, the
     * backend gives the served product's rich text, and a product without compare-at prices shows no discount.
     */
    @Test
    public void standinsStartedOnOtherDataAnswerFromIt() throws Exception {
        com.google.gson.JsonObject catalog = com.google.gson.JsonParser.parseString(Files.readString(StorefrontServer.DEFAULT_CATALOG)).getAsJsonObject();
        com.google.gson.JsonArray products = catalog.getAsJsonArray("products");
        com.google.gson.JsonObject belt = products.get(2).getAsJsonObject();
        belt.addProperty("title", "Suede Belt");
        belt.getAsJsonArray("metafields").add(products.get(0).getAsJsonObject().getAsJsonArray("metafields").get(2));
        Path file = folder.newFile("catalog.json").toPath();
        Files.writeString(file, catalog.toString());
        Path data = folder.getRoot().toPath().resolve("backend.json");
        Files.copy(BackendServer.DEFAULT_DATA, data);
        StorefrontServer storefront = StandinHome.storefront;
        BackendServer backend = StandinHome.backend;
        StandinHome.storefront = new StorefrontServer(file).start(0);
        StandinHome.backend = new BackendServer(data).storefront(StandinHome.storefront).start(0);
        try {
            Theme1CategoryFragment list = circleList(3);
            assertEquals(List.of("Suede Belt", "Wool Beanie", "Gift Card"), titles(list));

            RecyclerView.ViewHolder row = list.adapter.createViewHolder(list.recyclerView, 0);
            list.adapter.onBindViewHolder(row, 0);
            row.itemView.performClick();
            Intent[] started = new Intent[1];
            await(() -> (started[0] = shadowOf(list.requireActivity()).getNextStartedActivity()) != null);
            Theme1ProductDetailActivity screen = Robolectric.buildActivity(Theme1ProductDetailActivity.class, started[0]).setup().get();
            await(() -> shadowOf(screen.getWebView()).getLastLoadDataWithBaseURL() != null
                    && shadowOf(screen.getWebView()).getLastLoadDataWithBaseURL().data.contains("<strong>organic</strong>"));
            assertEquals(View.GONE, screen.priceTv.getVisibility());
        } finally {
            StandinHome.backend.stop();
            StandinHome.storefront.stop();
            StandinHome.backend = backend;
            StandinHome.storefront = storefront;
        }
    }
}
