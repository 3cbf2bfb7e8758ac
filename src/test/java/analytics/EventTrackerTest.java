package analytics;

import static org.junit.Assert.*;

import android.util.Base64;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.belrito.BelritoApplication;
import com.braze.Braze;
import com.braze.models.outgoing.BrazeProperties;

import analytics.payload.KlaviyoTracker;
import io.branch.referral.Branch;
import io.branch.referral.ServerRequest;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import model.FeatureFlags;
import model.MenuItem;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** EventTracker's reports, through AnalyticsTracker to each SDK the store has switched on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
public class EventTrackerTest {
    private List<Object[]> braze;

    @Before
    public void reset() {
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("events-" + System.nanoTime()).build());
        AnalyticsTracker.instance = null;
        KlaviyoTracker.requestQueue = null;
        Adjust.queue.clear();
        braze = Braze.getInstance(BelritoApplication.instance).queue;
        braze.clear();
    }

    /** Switches on the named integrations; Adjust gets its menu and search tokens. */
    private static void integrations(String... names) {
        Map<String, Map<String, String>> active = new HashMap<>();
        for (String name : names) {
            active.put(name, new HashMap<>());
        }
        if (active.containsKey("adjust")) {
            active.get("adjust").put("menu_item_view", "tok-menu");
            active.get("adjust").put("search_event", "tok-search");
        }
        if (active.containsKey("branch")) {
            active.get("branch").put("key", "key_test_belrito");
        }
        FeatureFlags.update(new HashMap<>(), active, new ArrayList<>());
    }

    /** The bodies of the requests waiting in the Branch SDK's queue. */
    private static List<JSONObject> branchRequests() throws Exception {
        Field field = Branch.class.getDeclaredField("requestQueue_");
        field.setAccessible(true);
        Object queue = field.get(Branch.getInstance());
        Method size = queue.getClass().getDeclaredMethod("getSize");
        Method peekAt = queue.getClass().getDeclaredMethod("peekAt", int.class);
        size.setAccessible(true);
        peekAt.setAccessible(true);
        List<JSONObject> posts = new ArrayList<>();
        for (int i = 0; i < (int) size.invoke(queue); i++) {
            posts.add(((ServerRequest) peekAt.invoke(queue, i)).getPost());
        }
        return posts;
    }

    private static MenuItem menuItem() {
        MenuItem item = new MenuItem();
        item.setId("m1");
        item.setTitle("Summer Sale");
        item.setType("CATEGORY");
        return item;
    }

    @Test
    public void menuItemViewReachesBrazeAdjustAndBranch() throws Exception {
        integrations("braze", "adjust", "branch");
        EventTracker.getInstance().trackMenuItemViewed(menuItem());

        assertEquals("MENU_ITEM_VIEW", AnalyticsTracker.getInstance().currentEvent.action);
        assertEquals("Summer Sale", AnalyticsTracker.getInstance().currentEvent.label);

        assertEquals(1, braze.size());
        assertEquals("menu_item_view", braze.get(0)[0]);
        JSONObject props = ((BrazeProperties) braze.get(0)[1]).forJsonPut();
        assertEquals("menu", props.optString("entity"));
        assertEquals("Summer Sale", props.optString("title"));

        assertEquals(1, Adjust.queue.size());
        AdjustEvent adjust = Adjust.queue.get(0);
        assertEquals("tok-menu", adjust.eventToken);
        assertEquals("m1", adjust.callbackParameters.get("id"));
        assertEquals("CATEGORY", adjust.partnerParameters.get("type"));

        List<JSONObject> branch = branchRequests();
        JSONObject branchEvent = branch.get(branch.size() - 1);
        assertEquals("menu_item_view", branchEvent.getString("name"));
        assertEquals("Summer Sale", branchEvent.getJSONObject("custom_data").getString("title"));
    }

    @Test
    public void integrationsSwitchedOffAreSkipped() {
        integrations("branch");
        EventTracker.getInstance().trackMenuItemViewed(menuItem());
        assertTrue(braze.isEmpty());
        assertTrue(Adjust.queue.isEmpty());
        // The internal event goes out whatever is switched on.
        assertEquals("Summer Sale", AnalyticsTracker.getInstance().currentEvent.label);
    }

    @Test
    public void productSearchReachesKlaviyoBrazeAndAdjust() throws Exception {
        integrations("klaviyo", "braze", "adjust", "appsflyer", "branch", "firebase");
        EventTracker.getInstance().trackProductSearch("linen shirt", 7);

        List<String> urls = new ArrayList<>();
        KlaviyoTracker.requestQueue.cancelAll(request -> {
            urls.add(request.getUrl());
            return false;
        });
        assertEquals(1, urls.size());
        String prefix = "https://a.klaviyo.com/api/track?data=";
        assertTrue(urls.get(0).startsWith(prefix));
        JSONObject event = new JSONObject(new String(Base64.decode(urls.get(0).substring(prefix.length()), Base64.NO_WRAP), "UTF-8"));
        assertEquals("Product Search On Mobile", event.getString("event"));
        assertEquals("linen shirt", event.getJSONObject("properties").getString("search_query"));
        assertEquals(7, event.getJSONObject("properties").getInt("search_results"));
        assertTrue(event.getJSONObject("customer_properties").getString("$id").startsWith("Android:"));

        assertEquals("searchPage", braze.get(0)[0]);
        assertEquals(7, ((BrazeProperties) braze.get(0)[1]).forJsonPut().getInt("resultCount"));
        assertEquals("tok-search", Adjust.queue.get(0).eventToken);
        assertEquals("7", Adjust.queue.get(0).callbackParameters.get("search_result"));
    }

    @Test
    public void emptySearchReportsNothing() {
        integrations("klaviyo", "braze", "adjust");
        EventTracker.getInstance().trackProductSearch("", 3);
        assertNull(KlaviyoTracker.requestQueue);
        assertTrue(braze.isEmpty());
        assertTrue(Adjust.queue.isEmpty());
    }
}
