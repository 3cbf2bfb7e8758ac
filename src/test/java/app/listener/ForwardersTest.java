/*
 * Tests that each forwarder turns a request outcome into the change its screen expects: closed
 * dialogs, toasts, re-enabled buttons, finished activities, or mutation text. Each test builds
 * real screens with Robolectric and hands them to a forwarder. It then drives the outcome directly
 * through onResult, onComplete or onErrorResponse. Where a forwarder posts its work, the test
 * idles the main looper before asserting. The shipping case also checks the app-wide shipping
 * address held on BelritoApplication.instance.
 */
package app.listener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.android.volley.VolleyError;

import android.app.Activity;

import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonCheckoutActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.fragment.CommonShippingFragment;
import com.google.gson.JsonObject;
import com.belrito.base.adapter.OrderDetailShopifyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopify.ShopifyModels;

/** The forwarders' app roles: request results handed to the screens, and the address mutation text. */
@RunWith(RobolectricTestRunner.class)
public class ForwardersTest {

  /**
   * JUnit makes a new test instance for each test method, so every test gets its own fully set-up
   * activity.
   */
  private final BelritoBaseActivity activity =
      Robolectric.buildActivity(BelritoBaseActivity.class).setup().get();

  /**
   * Returns a dialog that is already showing, so a test can see whether the forwarder closed it;
   * the message text plays no part in any assertion.
   */
  private AlertDialog shownDialog() {
    AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Saving").create();
    dialog.show();
    return dialog;
  }

  @Test public void failedRequestClosesTheDialogOnTheMainLooperAndShowsTheError() {
    AlertDialog dialog = shownDialog();

    // The first element of the result array is the error text, and the test expects it to appear
    // as the latest toast.
    new ActivityDialogForwarder(activity, dialog).onResult(false, new Object[] {"Address not found"});
    // The dialog is still open straight after onResult, which shows the dismissal is posted to the
    // main looper rather than done inline.
    assertTrue(dialog.isShowing());
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(dialog.isShowing());
    assertEquals("Address not found", ShadowToast.getTextOfLatestToast());
  }

  @Test public void orderRowResultClosesItsDialog() {
    AlertDialog dialog = shownDialog();
    // The order row holder is built around a bare View, which is enough for the forwarder to reach
    // the dialog.
    OrderDetailShopifyAdapter.OrderViewHolder row = new OrderDetailShopifyAdapter.OrderViewHolder(new View(activity));

    // Even a successful completion is expected to close the dialog once the looper runs.
    new AddressCreateForwarder(row, dialog).onComplete(true);
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(dialog.isShowing());
  }

  @Test public void customerAddressCreateMutationCarriesTokenAddressAndSelections() {
    StringBuilder text = new StringBuilder();
    ShopifyModels.MailingAddressInput address =
        new ShopifyModels.MailingAddressInput().setAddress1("1 Main \"St\"").setCity("Oslo");

    // The token and address form the mutation's arguments; define appends the whole mutation,
    // selections included, to the builder that backs the Mutation.
    new AddressCreateForwarder("tok-1", address).define(new ShopifyModels.Mutation(text));

    // The quotes inside address1 must come out escaped as \" inside the GraphQL string; in this
    // Java literal, \\\" stands for those two output characters.
    assertEquals("customerAddressCreate(customerAccessToken:\"tok-1\",address:{address1:\"1 Main \\\"St\\\"\","
        + "city:\"Oslo\"}){customerAddress{id,formattedArea,company,address1,address2,province,countryCodeV2,"
        + "city,country,firstName,lastName,name,phone,zip},customerUserErrors{code,field,message}}", text.toString());
  }

  @Test public void thirdPartyErrorsCallBackFalse() {
    List<Boolean> results = new ArrayList<>();

    // The cast fixes the lambda's target type as ResultCallback; each forwarder gets a Volley
    // error and should report false.
    new SearchSpringMetadataForwarder("q=shirt", (app.checkout.request.ResultCallback) (ok, r) -> results.add(ok))
        .onErrorResponse(new VolleyError("timeout"));
    new TranslationCallbackForwarder("translate", (app.checkout.request.ResultCallback) (ok, r) -> results.add(ok))
        .onErrorResponse(new VolleyError("timeout"));

    // Results arrive in call order, so two false values show that both error paths called back
    // exactly once.
    assertEquals(List.of(false, false), results);
  }

  private static CommonLoginActivity loginScreen() {
    // A fresh store: the login's error dialog takes the default theme colours.
    io.realm.Realm.setDefaultConfiguration(new io.realm.RealmConfiguration.Builder().name("login-" + System.nanoTime()).build());
    // Each call uses a Realm configuration with a new name taken from nanoTime, so the two login
    // screens in one test do not share stored data.
    CommonLoginActivity login = Robolectric.buildActivity(CommonLoginActivity.class).setup().get();
    // Plain Views replace the screen's button and loading view, and the button starts disabled so
    // the test can see the forwarder enable it again.
    login.loginButton = new View(login);
    login.loginButton.setEnabled(false);
    login.loadingView = new View(login);
    return login;
  }

  @Test public void loginFailureLetsTheUserRetryAndSuccessRoutesByAction() {
    CommonLoginActivity failed = loginScreen();
    CommonLoginActivity loyalty = loginScreen();
    // With the "loyalty" action, a success is expected to finish the screen with RESULT_OK, as
    // asserted below.
    loyalty.action = "loyalty";

    new LoginActivityForwarder(failed).onResult(false, new Object[] {"Unidentified customer"});
    new LoginActivityForwarder(loyalty).onResult(true, new Object[] {"token"});

    // A failure should hide the loading view and re-enable the login button so the user can retry.
    assertEquals(View.GONE, failed.loadingView.getVisibility());
    assertTrue(failed.loginButton.isEnabled());
    assertTrue(loyalty.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(loyalty).getResultCode());
  }

  private static CommonShippingFragment shippingStep() {
    // Builds the checkout activity, then attaches the fragment with commitNow so it is added
    // before any forwarder touches it.
    CommonCheckoutActivity checkout = Robolectric.buildActivity(CommonCheckoutActivity.class).setup().get();
    CommonShippingFragment step = new CommonShippingFragment();
    checkout.getSupportFragmentManager().beginTransaction().add(step, "shipping").commitNow();
    // The checkout link, save button and progress view are wired by hand, and the button starts
    // disabled so re-enabling is observable.
    step.checkoutActivity = checkout;
    step.saveButton = new View(checkout);
    step.saveButton.setEnabled(false);
    checkout.progressLayout = new View(checkout);
    return step;
  }

  @Test public void savedAccountAddressBecomesTheShippingAddressAndAFailureLetsTheUserSaveAgain() {
    // Prepares the store under the name "shipping" before either checkout screen is built.
    com.belrito.base.fragment.StandinHome.freshStore("shipping");
    CommonShippingFragment saved = shippingStep();
    CommonShippingFragment failed = shippingStep();
    model.Customer customer = new model.Customer();
    JsonObject fields = new JsonObject();
    fields.addProperty("city", "Oslo");
    // The address wraps a JSON object that carries only a city, which is all this test needs to
    // check identity.
    ShopifyModels.Address address = new ShopifyModels.Address(fields);

    // The success result carries the Address object, and the failure result carries the message
    // shown in the warning.
    new ShippingExceptionForwarder(saved, customer).onResult(true, new Object[] {address});
    new ShippingExceptionForwarder(failed, customer).onResult(false, new Object[] {"Zip is invalid"});

    // A saved account address is expected to mark the checkout as coming from "MY_ACCOUNT", become
    // the fragment's current address and the app-wide shipping address, and finish the checkout.
    assertEquals("MY_ACCOUNT", saved.checkoutActivity.fromScreen);
    assertSame(address, saved.currentAddress);
    assertSame(address, BelritoApplication.instance.shippingAddress);
    assertTrue(saved.checkoutActivity.isFinishing());
    // The failure shows a dialog whose messageTv holds the error text from the result array.
    android.app.Dialog warning = ShadowDialog.getLatestDialog();
    assertEquals("Zip is invalid", ((android.widget.TextView) warning.findViewById(com.belrito.R.id.messageTv)).getText().toString());
    // Clicking the dialog's OK button is expected to leave the save button enabled and the
    // progress layout GONE.
    warning.findViewById(com.belrito.R.id.alertOkBtn).performClick();
    assertTrue(failed.saveButton.isEnabled());
    assertEquals(View.GONE, failed.checkoutActivity.progressLayout.getVisibility());
  }
}
