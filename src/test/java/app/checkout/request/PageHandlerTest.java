/*
 * Tests page fetching through CheckoutService.fetchPage against a local storefront server that is
 * started once for the whole class. Each fetch's listener reply is captured in calls, and the test
 * then checks three things: the success flag, the Page handed on, and the copy that RealmQueries
 * finds afterwards. The class rule stores the started server in a static field. The @Before step
 * gives each test a fresh store on that server and empty feature flags. reply() pumps the main
 * looper until the single callback arrives. The last test builds a broken GraphQL query by hand so
 * that the error path of ShippingUiUpdater can be checked.
 */
package app.checkout.request;

import static org.junit.Assert.*;

import analytics.RealmQueries;
import app.ui.callbacks.ShippingUiUpdater;
import com.belrito.BelritoApplication;
import graphql.BaseQuery;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import model.FeatureFlags;
import model.Page;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import shopify.ShopifyModels;
import standin.storefront.StorefrontServer;

/** A store page fetched from the Storefront stand-in (J24 PageHandler, J27): stored, then handed to the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PageHandlerTest {
    private static StorefrontServer server;
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Records each callback as {success, results}. The list is an instance field, and JUnit builds
     * a new instance per test, so each test starts with no calls.
     */
    private final ResultListener listener = (success, results) -> calls.add(new Object[] {success, results});

    /**
     * Starts the server once for the class and passes the started instance to the lambda, which
     * keeps it in server.
     */
    @ClassRule
    public static final ExternalResource STOREFRONT = com.belrito.base.fragment.StandinHome.storefront(started -> server = started);

    @Before
    public void storeShop() {
        // Gives each test a fresh "pages" store tied to the running server, so a page stored by an
        // earlier test cannot answer a later lookup.
        com.belrito.base.fragment.StandinHome.freshStore("pages", server);
        // Resets the flags to empty maps and an empty list before each test, because the
        // translation test changes them.
        FeatureFlags.update(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyList());
    }

    private Object[] reply() {
        // Polls at most 400 times with 25 ms sleeps, about 10 seconds in all. Each pass idles the
        // main looper so callbacks posted there can run, and the loop stops as soon as one call is
        // recorded.
        for (int i = 0; i < 400 && calls.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure rather than letting the wait end early
                // and silently.
                throw new AssertionError(e);
            }
        }
        // Zero calls means the wait ran out. More than one means the listener fired twice before
        // this check.
        assertEquals(1, calls.size());
        return calls.get(0);
    }

    @Test
    public void pageIsStoredThenHandedOn() {
        CheckoutService.fetchPage("gid://shopify/Page/2", listener);
        Object[] reply = reply();
        assertEquals(true, reply[0]);
        // Results arrive as an Object[] whose first element is the fetched Page.
        Page page = (Page) ((Object[]) reply[1])[0];
        assertEquals("Size and care", page.getTitle());
        assertEquals("<h2>Sizes</h2><p>S, M, L.</p><h2>Care</h2><p>Wash cold.</p>", page.getDescription());
        // Reads the page back from the local store to show it was saved and not only passed on.
        // The URL is checked on the stored copy rather than on the reply.
        assertEquals("https://demo-store.myshopify.com/pages/size-and-care", RealmQueries.findPage("gid://shopify/Page/2").getUrl());
    }

    @Test
    public void unreachableTranslationApiStoresThePageAsFetched() {
        // Adds translation settings with an API key. The test name treats that API as unreachable
        // here, and the expected result is still success with the title exactly as fetched.
        FeatureFlags.update(Collections.emptyMap(), Map.of("weglot", Map.of("apiKey", "k", "originalLanguage", "en")),
                Collections.emptyList());
        CheckoutService.fetchPage("gid://shopify/Page/1", listener);
        Object[] reply = reply();
        assertEquals(true, reply[0]);
        assertEquals("About us", ((Page) ((Object[]) reply[1])[0]).getTitle());
        assertEquals("About us", RealmQueries.findPage("gid://shopify/Page/1").getTitle());
    }

    @Test
    public void unknownPageFails() {
        // The server has no page with this id, so the reply is a failure and nothing is stored
        // under the id.
        CheckoutService.fetchPage("gid://shopify/Page/99", listener);
        assertEquals(false, reply()[0]);
        assertNull(RealmQueries.findPage("gid://shopify/Page/99"));
    }

    /** ShippingUiUpdater 2: the first GraphQL error of a reply reaches the listener as its message. */
    @Test
    public void graphQlErrorReachesTheListener() {
        // Builds the query by hand so it can ask for "heading", a field the server rejects. The
        // rejection produces the error message that the test expects the listener to receive.
        ShopifyModels.Query query = ShopifyModels.query(Collections.emptyList(), q -> {
            q.startField("page");
            q.builder.append("(id:");
            // Writes the id as a quoted GraphQL string literal between "(id:" and ")".
            BaseQuery.appendQuotedString(q.builder, "gid://shopify/Page/1");
            q.builder.append("){id,heading}");
        });
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(result -> {
            // Runs the updater directly on the reply and returns null, because this enqueue
            // callback has to return a value.
            new ShippingUiUpdater(listener, result, 2).run();
            return null;
        });
        Object[] reply = reply();
        assertEquals(false, reply[0]);
        assertEquals("Field 'heading' doesn't exist on type 'Page'", ((Object[]) reply[1])[0]);
    }
}
