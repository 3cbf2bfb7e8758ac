/*
 * Tests AddressSelectionForwarder on two screens. On the address chooser, a successful result
 * carrying an Address has three effects: it becomes the application's shippingAddress, the screen
 * finishes with RESULT_OK, and the given id goes back as the "addressId" extra. A failed result on
 * the chooser keeps the screen open and shows the message as a toast. On the customize screen, the
 * boolean result goes to the callback. Each test gets a new chooser built over a fresh store that
 * holds AppSettings.
 */
package app.listener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shopify.ShopifyModels;

/** The address chooser's and the customize screen's results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
public class AddressSelectionForwarderTest {

  /**
   * A field initializer, so JUnit's new instance per test gives each test its own store and
   * chooser before the test body runs.
   */
  private final CommonChooseAdressActivity chooser = chooser();

  /** The chooser over a store that has the app's settings. */
  private static CommonChooseAdressActivity chooser() {
    com.belrito.base.fragment.StandinHome.freshStore("chooser");
    // The settings row is stored before the activity is set up.
    io.realm.Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealm(new model.AppSettings()));
    return Robolectric.buildActivity(CommonChooseAdressActivity.class).setup().get();
  }

  @Test public void chosenAddressBecomesTheShippingAddressAndClosesTheChooser() {
    JsonObject fields = new JsonObject();
    fields.addProperty("id", "gid://shopify/MailingAddress/7");
    ShopifyModels.Address address = new ShopifyModels.Address(fields);

    // The id "7" passed here is what returns in the result intent, not the address's own gid.
    new AddressSelectionForwarder(chooser, "7").onResult(true, new Object[] {address});

    assertSame(address, BelritoApplication.instance.shippingAddress);
    assertTrue(chooser.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
    assertEquals("7", shadowOf(chooser).getResultIntent().getStringExtra("addressId"));
  }

  @Test public void failedAddressShowsItsError() {
    new AddressSelectionForwarder(chooser, "7").onResult(false, new Object[] {"Zip is invalid"});
    // Idles the main looper so the posted toast exists before it is read.
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(chooser.isFinishing());
    assertEquals("Zip is invalid", ShadowToast.getTextOfLatestToast());
  }

  @Test public void customizeResultReachesTheCallback() {
    CustomizeProductDetailActivity screen =
        Robolectric.buildActivity(CustomizeProductDetailActivity.class).setup().get();
    List<Boolean> results = new ArrayList<>();

    new AddressSelectionForwarder(screen, (analytics.BooleanCallback) results::add).onResult(true);

    assertEquals(List.of(true), results);
  }
}
