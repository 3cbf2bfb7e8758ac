/*
 * Checks RequestReport.reportRequest against Bugsnag's static event queue. A response whose
 * customer user error has a known code leaves the queue empty. Any other error adds one event: its
 * message is the operation name, its severity is WARNING, and its context starts with that name.
 * The event's "Request Detail" metadata holds the channel, the request text, the raw response JSON
 * and the request id. Each test clears the queue first, because the queue is shared static state.
 */
package app.checkout.request;

import static org.junit.Assert.*;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Event;
import com.bugsnag.android.Severity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A failed request's report to Bugsnag (its stand-in): known API errors are skipped, others carry the request's details. */
@RunWith(RobolectricTestRunner.class)
public class RequestReportTest {

    @Test
    public void knownErrorIsSkippedAndAnotherIsReportedWithItsRequestDetail() {
        Bugsnag.queue.clear();
        // CUSTOMER_DISABLED from a login is treated as a known error, so nothing is queued.
        RequestReport.reportRequest("customerAccessTokenCreate", JsonParser.parseString(
                "{\"customerUserErrors\":[{\"code\":\"CUSTOMER_DISABLED\",\"message\":\"Disabled\"}]}"), "Shopify", "login", null);
        assertTrue(Bugsnag.queue.isEmpty());

        String throttled = "{\"errors\":[{\"message\":\"Throttled\"}]}";
        // A throttling error on getShop is not in the known set, so it must produce exactly one
        // event.
        RequestReport.reportRequest("{shop{name}}", JsonParser.parseString(throttled), "Shopify", "getShop", "req-7");

        assertEquals(1, Bugsnag.queue.size());
        Event event = Bugsnag.queue.get(0);
        assertEquals("getShop", event.getOriginalError().getMessage());
        assertEquals(Severity.WARNING, event.getSeverity());
        // Only the prefix is checked, because the context holds more after the operation name and
        // a space.
        assertTrue(event.getContext().startsWith("getShop "));
        assertEquals("Shopify", event.getMetadata("Request Detail", "Channel"));
        assertEquals("{shop{name}}", event.getMetadata("Request Detail", "Request"));
        assertEquals(throttled, event.getMetadata("Request Detail", "Response"));
        assertEquals("req-7", event.getMetadata("Request Detail", "RequestID"));
    }

    @Test
    public void requestThatIsNoTextIsReportedAsItsTextAndWithoutIdRow() {
        Bugsnag.queue.clear();
        // The request is a StringBuilder, not a String, the response is null and the id is empty.
        // The report should store the builder's text, the response as the text "null", and no
        // RequestID row at all.
        RequestReport.reportRequest(new StringBuilder("query{nodes}"), null, "Shopify", "getNodes", "");

        Event event = Bugsnag.queue.get(0);
        assertEquals("query{nodes}", event.getMetadata("Request Detail", "Request"));
        assertEquals("null", event.getMetadata("Request Detail", "Response"));
        assertNull(event.getMetadata("Request Detail", "RequestID"));
    }
}
