/*
 * Tests the product screen's size chart row against local backend and storefront servers that a
 * class rule runs for the whole class. The first test uses the default backend data, where the row
 * links to a store page. The second test rewrites that data so the "sizechart" integration names
 * "kiwi" as provider. It then swaps in a backend built from the rewritten data and a local Kiwi
 * server, and follows the size guide's links. Its finally block puts the original backend and
 * preferences back, so later tests still see the default setup. request() lets a test call the
 * guide's WebViewClient directly.
 */
package com.belrito.theme1.activity;

import static com.belrito.base.fragment.StandinHome.await;
import static com.belrito.theme1.activity.ProductDetailTabsTest.open;
import static com.belrito.theme1.activity.ProductDetailTabsTest.startedFrom;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.SizeGuideActivity;
import com.belrito.base.fragment.StandinHome;
import com.belrito.theme1.R;
import com.belrito.theme1.fragment.Theme1CategoryFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

import standin.backend.BackendServer;
import standin.kiwi.KiwiServer;

/** The product screen's size chart row, from the size-chart integration and from Kiwi Sizing, and the size guide it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProductSizeChartTest {
    /**
     * Starts the shared servers once for the class; StandinHome.backend and
     * StandinHome.storefront, used below, belong to it.
     */
    @ClassRule
    public static final ExternalResource SERVERS = StandinHome.servers();
    /**
     * Holds the rewritten backend data file; JUnit removes the folder after the class.
     */
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    /** The integration's chart for T-shirts shows on the tee and opens its page. */
    @Test
    public void sizeChartFromTheIntegration() {
        // open and startedFrom are shared with ProductDetailTabsTest, as are its TEE and SNEAKERS
        // ids.
        Theme1ProductDetailActivity screen = open(ProductDetailTabsTest.TEE);
        View row = screen.findViewById(R.id.sizeChartLy);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Tee size chart", ((TextView) screen.findViewById(R.id.sizeChartTv)).getText().toString());
        // With the integration provider the row opens WebPageActivity, and the page address
        // travels under the "google_form" extra.
        row.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://demo-store.myshopify.com/pages/size-and-care", page.getStringExtra("google_form"));
    }

    /**
     * Gives shouldOverrideUrlLoading a request for the given URL: a main-frame GET with a gesture,
     * no redirect and no headers.
     */
    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * With Kiwi as the provider, Kiwi's chart page for the sneakers shows the row, which opens the page in the size
     * guide; a product link there opens the product's screen, a collection link its list; the tee, which Kiwi has no chart for, shows none.
     */
    @Test
    public void sizeChartFromKiwiAndTheGuideOpensAProductLink() throws Exception {
        // Reads the default backend data and sets provider "kiwi" on each integration named
        // "sizechart", leaving the rest unchanged.
        JsonObject data = JsonParser.parseString(Files.readString(BackendServer.DEFAULT_DATA)).getAsJsonObject();
        for (JsonElement integration : data.getAsJsonArray("integrations")) {
            if (integration.getAsJsonObject().get("name").getAsString().equals("sizechart")) {
                integration.getAsJsonObject().getAsJsonObject("settings").addProperty("provider", "kiwi");
            }
        }
        // The new BackendServer reads its data from this file, so it must be written first.
        Path file = FOLDER.getRoot().toPath().resolve("backend.json");
        Files.writeString(file, data.toString());
        // Keeps the class's backend so the finally block can restore it.
        BackendServer standin = StandinHome.backend;
        // The storefront domain is the local storefront's host and port, which is why the chart
        // URL checked below carries "shop=localhost".
        StandinHome.backend = new BackendServer(file).storefrontDomain("localhost:" + StandinHome.storefront.port()).start(0);
        KiwiServer kiwi = new KiwiServer().start(0);
        try {
            // Points the app at the local Kiwi server; commit() writes it before the screen opens,
            // and the finally block removes it.
            BelritoApplication.instance.preferences.edit().putString("kiwiBaseUrl", kiwi.baseUrl()).commit();
            Theme1ProductDetailActivity screen = open(ProductDetailTabsTest.SNEAKERS);
            View row = screen.findViewById(R.id.sizeChartLy);
            // Kiwi's answer arrives after the screen is up, so the test waits for the row instead
            // of asserting at once.
            await(() -> row.getVisibility() == View.VISIBLE);
            row.performClick();
            SizeGuideActivity guide = startedFrom(screen, SizeGuideActivity.class);
            String chart = shadowOf(guide.webView).getLastLoadedUrl();
            // The guide must load Kiwi's /size page for this shop, with "product=4" as a middle
            // query parameter between two ampersands; the message shows the URL on failure.
            assertTrue(chart, chart.startsWith(kiwi.baseUrl() + "/size?shop=localhost") && chart.contains("&product=4&"));
            assertEquals(ProductDetailTabsTest.SNEAKERS, guide.getIntent().getStringExtra("productId"));

            String link = "https://demo-store.myshopify.com/products/classic-cotton-tee";
            // True means the guide handles the product link itself rather than letting the web
            // view load it.
            assertTrue(shadowOf(guide.webView).getWebViewClient().shouldOverrideUrlLoading(guide.webView, request(link)));
            // A one-element array lets the await lambda store the intent; once set, the condition
            // stays true without taking a second intent.
            Intent[] product = new Intent[1];
            await(() -> product[0] != null || (product[0] = shadowOf(guide).getNextStartedActivity()) != null);
            assertEquals(ProductDetailTabsTest.TEE, product[0].getStringExtra("productId"));
            assertTrue(shadowOf(guide.webView).getWebViewClient().shouldOverrideUrlLoading(guide.webView, request("https://demo-store.myshopify.com/collections/accessories")));
            // A collection link replaces the guide's container with a category list; the wait
            // lasts until its adapter holds the three accessories.
            await(() -> guide.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Theme1CategoryFragment
                    && ((Theme1CategoryFragment) guide.getSupportFragmentManager().findFragmentById(R.id.container)).adapter.getItemCount() == 3);

            // Kiwi has no chart for the tee, so after giving the lookup time to run, its row must
            // stay hidden; an await could not prove something never appears.
            Theme1ProductDetailActivity tee = open(ProductDetailTabsTest.TEE);
            ProductDetailJobsTest.idle(3000);
            assertEquals(View.GONE, tee.findViewById(R.id.sizeChartLy).getVisibility());
        } finally {
            // Cleanup runs even when an assertion fails: it drops the Kiwi URL, stops both servers
            // started here, and puts the class's backend back.
            BelritoApplication.instance.preferences.edit().remove("kiwiBaseUrl").commit();
            kiwi.stop();
            StandinHome.backend.stop();
            StandinHome.backend = standin;
        }
    }
}
