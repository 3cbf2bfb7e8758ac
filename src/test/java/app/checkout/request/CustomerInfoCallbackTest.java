/*
 * Sends customer info through the IntegrationEndpointsApi client to a local BackendServer started
 * once for the class, with CustomerInfoCallback passing the outcome on to a listener. The send
 * helper waits for the listener, idling the main looper while it waits, and returns what the
 * listener got.
 */
package app.checkout.request;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import io.swagger.client.ApiClient;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.CustomerInfoRequestDto;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import standin.backend.BackendServer;

/** The customer info call through the backend client: the listener hears the outcome on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class CustomerInfoCallbackTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port; basePath() then gives the client its URL.
        server = new BackendServer().start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static List<Object> send(CustomerInfoRequestDto dto) throws InterruptedException {
        ApiClient client = new ApiClient(server.basePath());
        // The API key the server checks.
        client.setApiKey(BackendServer.API_KEY);
        List<Object> outcome = new ArrayList<>();
        new IntegrationEndpointsApi(client).postCustomerInfoAsync(dto,
                new CustomerInfoCallback(dto, "session-1", (success, results) -> {
                    outcome.add(success);
                    outcome.add(results.length > 0 ? results[0] : null);
                }));
        // Polls every 10 ms for up to 5 s, idling the main looper each round so a result posted
        // there is delivered.
        for (long end = System.currentTimeMillis() + 5000; outcome.isEmpty(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        return outcome;
    }

    @Test
    public void acceptedInfoReportsSuccessRejectedReportsTheError() throws Exception {
        // With both a device id and an email the call succeeds, and the server keeps the body it
        // received.
        assertEquals(true, send(new CustomerInfoRequestDto().deviceId("device-1").email("jane@example.com")).get(0));
        assertEquals("jane@example.com", server.customerInfos.get(0).get("email").getAsString());

        // Without a device id the server rejects the call, and the listener hears false with "HTTP
        // 400".
        List<Object> rejected = send(new CustomerInfoRequestDto().email("jane@example.com"));
        assertEquals(false, rejected.get(0));
        assertEquals("HTTP 400", rejected.get(1));
    }
}
