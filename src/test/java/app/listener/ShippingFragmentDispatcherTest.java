/*
 * Runs ShippingFragmentDispatcher and the other shipping callbacks against a Storefront server
 * started once for the class. The test subscribes to EventBus and records each ShippingEvent's
 * step name in steps. Setup builds a checkout activity with an attached shipping fragment for
 * every test, and teardown unregisters the test from the bus. Each case checks the shipping
 * address and events that should follow. With no earlier address, the address is kept at once.
 * With an earlier checkout, the checkout is updated over the network and awaited. A refused
 * country shows a warning and leaves the old address. Once the fragment has been removed, every
 * result is dropped.
 */
package app.listener;

import static com.belrito.base.fragment.StandinHome.await;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;
import app.checkout.request.CheckoutService;
import app.ui.callbacks.ShippingRatesCallback;
import app.ui.callbacks.ShippingResultCallback;
import app.ui.callbacks.ShippingResultHandler;
import app.ui.callbacks.ShippingUpdateCallback;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.adapter.LocalPickUpAdapter;
import com.belrito.base.fragment.CommonShippingFragment;
import com.google.gson.JsonObject;
import events.ShippingEvent;
import java.util.ArrayList;
import java.util.List;
import model.Customer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import shopify.ShopifyModels;
import standin.storefront.StorefrontServer;

/** J15: a customer address saved at the shipping step becomes the checkout's shipping address (Storefront stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShippingFragmentDispatcherTest {
    /**
     * Static because the class rule fills it once, before any test runs, and every test reads it
     * in setup.
     */
    private static StorefrontServer server;
    /**
     * Step names from ShippingEvents, in the order the bus delivered them; tests assert on this
     * list.
     */
    private final List<String> steps = new ArrayList<>();
    private CommonShippingFragment step;
    private final Customer customer = new Customer();

    /**
     * The class rule starts the server for the whole class and hands it to the callback, which
     * stores it in server.
     */
    @ClassRule
    public static final ExternalResource STOREFRONT = com.belrito.base.fragment.StandinHome.storefront(started -> server = started);

    /**
     * Called by EventBus for each ShippingEvent posted while this test instance is registered.
     */
    @Subscribe
    public void onStep(ShippingEvent event) {
        steps.add(event.step);
    }

    @Before
    public void shippingStep() {
        // Resets the store under the name "shipping", linked to the running server, before the
        // activity is built.
        com.belrito.base.fragment.StandinHome.freshStore("shipping", server);
        // commit writes synchronously, so the country code is in place before the checkout
        // activity reads preferences.
        BelritoApplication.instance.preferences.edit().putString("countryCode", "US").commit();
        CommonCheckoutActivity checkout = Robolectric.buildActivity(CommonCheckoutActivity.class).setup().get();
        step = new CommonShippingFragment();
        // commitNow attaches the fragment at once, so getParentFragmentManager and getActivity
        // work in the tests.
        checkout.getSupportFragmentManager().beginTransaction().add(step, "shipping").commitNow();
        step.checkoutActivity = checkout;
        step.saveButton = new View(checkout);
        checkout.progressLayout = new View(checkout);
        // Preset so the first test can see the dispatcher reset the shipping method to an empty
        // string.
        step.checkoutState.shippingMethod = "standard";
        customer.setEmail("ada@example.com");
        // Registered last, once the screen is ready; unregister in teardown keeps later tests from
        // receiving events on this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the country varies between tests: "Canada" for the earlier address, "United States" for
     * an accepted one, and "Atlantis", which the server refuses.
     */
    private static ShopifyModels.Address address(String country) {
        JsonObject fields = new JsonObject();
        fields.addProperty("address1", "1 Main St");
        fields.addProperty("city", "Austin");
        fields.addProperty("country", country);
        return new ShopifyModels.Address(fields);
    }

    /** Sets an earlier address and a checkout on the stand-in for the basket of variant 101. */
    private void checkoutWithEarlierAddress() {
        BelritoApplication.instance.shippingAddress = address("Canada");
        // Puts one unit of variant 101 in the cart and creates a checkout on the server with
        // updateLineItems; await blocks until the callback adds its result.
        BelritoApplication.instance.cartItems().put("gid://shopify/ProductVariant/101", 1);
        List<Boolean> created = new ArrayList<>();
        CheckoutService.updateLineItems((ok, r) -> created.add(ok));
        await(() -> !created.isEmpty());
        // A true result here means the later steps start from an existing checkout with Canada as
        // its address.
        assertEquals(List.of(true), created);
    }

    @Test
    public void firstAddressIsKeptAndTheCheckoutMovesToShipping() {
        // No earlier address, so the dispatcher takes the first-address path.
        BelritoApplication.instance.shippingAddress = null;
        ShopifyModels.Address address = address("United States");

        // No await follows, so the address, the event and the saved email are all expected to be
        // done by the time onResult returns.
        new ShippingFragmentDispatcher(step, customer).onResult(true, new Object[] {address});

        assertSame(address, BelritoApplication.instance.shippingAddress);
        assertEquals(List.of("shipping"), steps);
        // Accepting a new address clears the previously chosen shipping method.
        assertEquals("", step.checkoutState.shippingMethod);
        // The customer's email is expected to be stored under the "email" preference.
        assertEquals("ada@example.com", BelritoApplication.instance.preferences.getString("email", ""));
    }

    @Test
    public void laterAddressIsSetOnTheCheckout() {
        checkoutWithEarlierAddress();
        ShopifyModels.Address address = address("United States");

        new ShippingFragmentDispatcher(step, customer).onResult(true, new Object[] {address});
        // This path goes through the server, so the test waits until the ShippingEvent has arrived
        // before asserting.
        await(() -> !steps.isEmpty());

        assertEquals(List.of("shipping"), steps);
        assertSame(address, BelritoApplication.instance.shippingAddress);
    }

    @Test
    public void addressTheCheckoutRefusesShowsItsWarning() {
        checkoutWithEarlierAddress();

        new ShippingFragmentDispatcher(step, customer).onResult(true, new Object[] {address("Atlantis")});
        // The refusal comes back from the server, so the test waits for the warning dialog to
        // appear.
        await(() -> ShadowDialog.getLatestDialog() != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(com.belrito.R.id.messageTv);
        assertEquals("Country is not supported", message.getText().toString());
        // The earlier Canada address stays in place and no step event is posted.
        assertEquals("Canada", BelritoApplication.instance.shippingAddress.getCountry());
        assertTrue(steps.isEmpty());
    }

    @Test
    public void resultsAfterTheShopperLeftTheStepAreDropped() {
        BelritoApplication.instance.shippingAddress = null;
        // Removes the fragment first, so every callback below gets a successful result for a step
        // the shopper has left.
        step.getParentFragmentManager().beginTransaction().remove(step).commitNow();

        new ShippingFragmentDispatcher(step, customer).onResult(true, new Object[] {address("United States")});
        new ShippingExceptionForwarder(step, customer).onResult(true, new Object[] {address("United States")});
        new ShippingUpdateCallback(step, customer).onResult(true, new Object[] {address("United States")});
        // The rates and result callbacks get empty result arrays; none of the five may change the
        // app-wide address or post an event.
        new ShippingRatesCallback(step, "token", null, "token", customer).onResult(true, new Object[0]);
        new ShippingResultCallback(step, null, "token", customer).onResult(true, new Object[0]);

        assertNull(BelritoApplication.instance.shippingAddress);
        assertTrue(steps.isEmpty());
    }

    @Test
    public void shopWithNoPickupLocationsLeavesTheListEmpty() {
        // The adapter starts with null data, and ShippingResultHandler then gets an empty list, so
        // the pickup list should end with zero items.
        step.pickupRecyclerView.setAdapter(new LocalPickUpAdapter(step.getActivity(), null, null));

        new ShippingResultHandler(step, 0).onResult(true, new Object[] {new ArrayList<>()});

        assertEquals(0, step.pickupRecyclerView.getAdapter().getItemCount());
    }
}
