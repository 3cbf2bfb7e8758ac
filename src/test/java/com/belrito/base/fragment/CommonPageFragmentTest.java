/*
 * Drives the home's PAGE, URL, MY_ORDER and FOOTER entries against a Storefront server and a
 * translation server, both started once for the class. Before each test, openHome seeds a CATEGORY
 * and a PAGE entry and points the app's weglotBaseUrl preference at the translation server. weglot
 * then sets the feature flags and the selected language, and each test compares what the screen
 * shows with the store's English text or the translated German. Entries other than the drawer's
 * PAGE row are opened by posting a MenuItemEvent on the EventBus and idling the main looper. A
 * wrong API key checks that a refused translation keeps the text as written.
 */
package com.belrito.base.fragment;

import static com.belrito.base.fragment.StandinHome.await;
import static com.belrito.base.fragment.ContentTestData.entry;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.theme1.activity.Theme1MainActivity;

import java.util.Collections;
import java.util.Map;

import com.belrito.R;
import event.MenuItemEvent;
import io.realm.Realm;
import model.AppSettings;
import analytics.RealmQueries;
import model.FeatureFlags;
import model.Product;
import model.Variant;
import models.FooterElement;
import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowWebView;
import standin.storefront.StorefrontServer;
import standin.translation.TranslationServer;

/**
 * A PAGE menu entry: the store page from the Storefront stand-in, translated by the Weglot stand-in when the language
 * is not the store's, as are a product a web page links to and the lines of the customer's orders; a FOOTER entry:
 * the stored footer page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommonPageFragmentTest {
    /**
     * Static, so every test shares them; startServers starts them and stopServers stops them once,
     * after the whole class has run.
     */
    private static StorefrontServer storefront;
    private static TranslationServer translations;
    /**
     * Rebuilt by openHome before each test.
     */
    private Theme1MainActivity home;

    @BeforeClass
    public static void startServers() throws Exception {
        storefront = new StorefrontServer().start(0);
        translations = new TranslationServer().start(0);
    }

    @AfterClass
    public static void stopServers() {
        storefront.stop();
        translations.stop();
    }

    @Before
    public void openHome() {
        home = ContentTestData.home(storefront, entry("1", "CATEGORY", "Shop", "k1"), entry("2", "PAGE", "About", "gid://shopify/Page/1"));
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // the app's later reads see the URL.
        BelritoApplication.instance.preferences.edit().putString("weglotBaseUrl", translations.baseUrl()).apply();
    }

    /** The Translation API is on with the key, the store writes English, and the app shows the language. */
    private static void weglot(String apiKey, String language) {
        // The apiKey sits under the "weglot" key of the second map. With originalLanguage "en",
        // selecting "en" shows the page as written and "de" shows the German from the translation
        // server, as the first test checks.
        FeatureFlags.update(Collections.emptyMap(), Map.of("weglot", Map.of("apiKey", apiKey, "originalLanguage", "en")),
                Collections.emptyList());
        Realm.getDefaultInstance().executeTransaction(r -> r.where(AppSettings.class).findFirst().setSelectedLanguage(language));
    }

    /** Taps the page's menu row; the page screen once its page is given to its web view. */
    private CommonPageFragment openPage() {
        // Index 1 is the PAGE entry that openHome seeded.
        home.listView.performItemClick(home.listView.getAdapter().getView(1, null, home.listView), 1, 1);
        // Idling runs the fragment transaction posted by the tap, so the container holds the page
        // fragment before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CommonPageFragment page = (CommonPageFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The page arrives asynchronously; loadDataWithBaseURL is recorded only once it has been
        // fetched, so the recorded call marks the page as ready.
        await(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        return page;
    }

    @Test
    public void pageShowsInTheStoresLanguageAndTranslatedInAnother() {
        weglot(TranslationServer.API_KEY, "en");
        CommonPageFragment page = openPage();
        assertEquals("About us", page.titleView.getText().toString());
        ShadowWebView.LoadDataWithBaseURL body = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        // The base URL is the https origin of the Storefront server on its chosen port.
        assertEquals("https://localhost:" + storefront.port(), body.baseUrl);
        assertTrue(body.data.contains("<body><p>We make everyday clothes.</p></body>"));
        // loading stays true until the web view client reports onPageFinished; the test calls that
        // by hand below, since nothing renders under Robolectric.
        assertTrue(page.loading);
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, body.baseUrl);
        assertFalse(page.loading);
        assertEquals(View.GONE, page.loadingView.getVisibility());

        // Switches the language and opens the same entry again on the same home.
        weglot(TranslationServer.API_KEY, "de");
        page = openPage();
        assertEquals("\u00dcber uns", page.titleView.getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("<p>Wir machen Alltagskleidung.</p>"));
    }

    @Test
    public void pageArrivingAfterTheShopperLeftItIsDropped() {
        CommonPageFragment page = openPage();
        // commitNow removes the fragment at once, so it is detached before the callback below
        // runs.
        home.getSupportFragmentManager().beginTransaction().remove(page).commitNow();

        // Delivers a successful empty result to the removed fragment; the test expects this to
        // return without failing and the fragment to stay detached.
        new app.ui.callbacks.BoostSearchCallback2(page, "gid://shopify/Page/1").onResult(true, new Object[0]);

        assertNull(page.getActivity());
    }

    @Test
    public void refusedTranslationKeepsThePageAsWritten() {
        // With a key other than TranslationServer.API_KEY, the title and body stay in English even
        // though "de" is selected.
        weglot("wrong-key", "de");
        CommonPageFragment page = openPage();
        assertEquals("About us", page.titleView.getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("<p>We make everyday clothes.</p>"));
    }

    @Test
    public void productLinkOfAWebPageStoresTheProductTranslatedAndOpensIt() {
        weglot(TranslationServer.API_KEY, "de");
        // A URL entry opens CommonUrlFragment, whose web view client gets the product link below.
        EventBus.getDefault().post(new MenuItemEvent(entry("3", "URL", "Lookbook", "https://demo-store.myshopify.com/pages/about-us")));
        shadowOf(Looper.getMainLooper()).idle();
        CommonUrlFragment page = (CommonUrlFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // A true result means the web view does not load the product link itself; the app then
        // fetches the product, stores it translated and starts its screen.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView,
                ContentTestData.link("https://demo-store.myshopify.com/products/classic-cotton-tee")));
        // Fetching and translating the product run asynchronously, so this waits for the started
        // activity.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("gid://shopify/Product/1", shadowOf(home).getNextStartedActivity().getStringExtra("productId"));
        Product tee = RealmQueries.findProduct(Realm.getDefaultInstance(), "gid://shopify/Product/1");
        assertEquals("Klassisches Baumwoll-T-Shirt", tee.getTitle());
        assertEquals("Wei\u00df", ((Variant) tee.getVariants().get(0)).getSelectedOptions().get(1).getValue());
    }

    @Test
    public void signedInCustomersOrdersListWithTheirLinesTranslated() {
        // Signs in through the same mutation as CommonOrderFragmentTest, so the order placed below
        // belongs to the stored customer.
        graph.ResponseData token = (graph.ResponseData) CommonOrderFragmentTest.mutate("customerAccessTokenCreate(input:"
                + "{email:\"jane@example.com\",password:\"secret123\"}){customerAccessToken{accessToken}}").get("customerAccessToken");
        Realm.getDefaultInstance().executeTransaction(r -> {
            model.Customer jane = new model.Customer();
            jane.setAccessToken((String) token.get("accessToken"));
            r.copyToRealm(jane);
        });
        BelritoApplication.instance.loggedIn = true;
        CommonOrderFragmentTest.placeOrder(1);
        // The language is set after the order is placed; the check reads the title of the first
        // line of the adapter's first order.
        weglot(TranslationServer.API_KEY, "de");
        EventBus.getDefault().post(new MenuItemEvent(entry("5", "MY_ORDER", "My orders", "k5")));
        shadowOf(Looper.getMainLooper()).idle();
        CommonOrderFragment orders = (CommonOrderFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        await(() -> orders.recyclerView.getAdapter() != null);
        shopify.ShopifyModels.OrderEdge order = (shopify.ShopifyModels.OrderEdge)
                ((com.belrito.base.adapter.OrderShopifyAdapter) orders.recyclerView.getAdapter()).items.get(0);
        assertEquals("Klassisches Baumwoll-T-Shirt", ((shopify.ShopifyModels.OrderLineItemEdge)
                order.getNode().getLineItems().getEdges().get(0)).getNode().get("title"));
    }

    @Test
    public void footerEntriesShowTheFooterBodyOrItsLinkWithASpinnerWhileLoading() {
        Realm.getDefaultInstance().executeTransaction(r -> {
            // One footer has a body and no link, the other only a link, and the two halves of the
            // test open one each.
            r.copyToRealm(footer("f1", "Shipping", "<p>We ship within 2 days.</p>", null));
            r.copyToRealm(footer("f2", "Contact", null, "https://demo-store.myshopify.com/pages/contact"));
        });
        EventBus.getDefault().post(new MenuItemEvent(entry("3", "FOOTER", "Shipping", "f1")));
        shadowOf(Looper.getMainLooper()).idle();
        CommonFooterDetailFragment page = (CommonFooterDetailFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Shipping", ((TextView) page.getView().findViewById(R.id.footerTitleTv)).getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("<p>We ship within 2 days.</p>"));
        // Hides the spinner first, so the VISIBLE check below can pass only if onPageStarted shows
        // it again.
        page.loadingView.setVisibility(View.GONE);
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, "about:blank", null);
        assertEquals(View.VISIBLE, page.loadingView.getVisibility());
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "about:blank");
        assertEquals(View.GONE, page.loadingView.getVisibility());

        EventBus.getDefault().post(new MenuItemEvent(entry("4", "FOOTER", "Contact", "f2")));
        shadowOf(Looper.getMainLooper()).idle();
        page = (CommonFooterDetailFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // A footer with only a link is loaded by URL, recorded as the last loaded URL, rather than
        // through loadDataWithBaseURL.
        assertEquals("https://demo-store.myshopify.com/pages/contact", shadowOf(page.webView).getLastLoadedUrl());
    }

    /**
     * Fills the fields through the realmSet$ accessors and returns the unmanaged object for
     * copyToRealm.
     */
    private static FooterElement footer(String id, String title, String body, String link) {
        FooterElement footer = new FooterElement();
        footer.realmSet$id(id);
        footer.realmSet$title(title);
        footer.realmSet$bodyHtml(body);
        footer.realmSet$link(link);
        return footer;
    }
}
