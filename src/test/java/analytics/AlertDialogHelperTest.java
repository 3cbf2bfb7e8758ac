/*
 * Exercises AlertDialogHelper on a Robolectric BelritoBaseActivity by calling each show method,
 * taking the dialog ShadowDialog saw last, checking its title, message and button texts, then
 * tapping a button. Every action handed to the helper appends its name to the shared ran list, and
 * assertDialog consumes those names in order, so each check must follow the show call it belongs
 * to before another dialog opens. The tests cover the plain alerts with their upper-casing and
 * default labels, the quantity field's input rules, the rating dialog's threshold and one-time
 * showing, and the instant-cart dialog's theme colours and its absence on the basket screen.
 */
package analytics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.view.RatingDialog;
import com.google.gson.JsonObject;
import io.realm.Realm;
import java.util.ArrayList;
import java.util.List;
import model.ThemeSettings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import shopify.ShopifyModels;

/** The app's alert dialogs as the screens open them through AlertDialogHelper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
public class AlertDialogHelperTest {
    private BelritoBaseActivity activity;
    private AlertDialogHelper helper;
    /**
     * Names in the order buttons ran their actions; assertDialog removes the head each time, so a
     * button that runs nothing reads back as null.
     */
    private final List<String> ran = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before the activity is built, so the activity and helper start on the store set up
        // here; the first test's default colours assume no theme has been stored.
        com.belrito.base.fragment.StandinHome.freshStore("dialogs");
        activity = Robolectric.buildActivity(BelritoBaseActivity.class).setup().get();
        // A new helper per test, bound to the activity, whose shadow is also where started intents
        // are read back.
        helper = new AlertDialogHelper(activity);
    }

    private Runnable action(String name) {
        return () -> ran.add(name);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Reads the solid fill of the button's background; the cast throws ClassCastException if that
     * background is not a GradientDrawable.
     */
    private static int fill(View button) {
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }

    /** Checks the dialog on screen, taps the button: the dialog closes and the action runs. */
    private void assertDialog(String title, String message, int buttonId, String buttonText, String action) {
        // The most recently shown dialog, which is why each check must come right after the show
        // call it verifies.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, text(dialog, R.id.titleTv));
        assertEquals(message, text(dialog, R.id.messageTv));
        assertEquals(buttonText, text(dialog, buttonId));
        dialog.findViewById(buttonId).performClick();
        assertFalse(dialog.isShowing());
        // Passing null as action asserts that the tapped button ran nothing, as the discount
        // dialog's button does.
        assertEquals(action, ran.isEmpty() ? null : ran.remove(0));
    }

    @Test
    public void eachAlertShowsItsTextsAndItsButtonsRunTheirActions() {
        // The title "Oops" is shown upper-cased as "OOPS", while info and success titles below
        // keep their case.
        helper.showErrorDialog("Oops", "It failed", null, action("error"), true);
        Dialog error = ShadowDialog.getLatestDialog();
        // Beside a cancel button OK takes the accent style; cancel the primary one (no theme stored).
        assertEquals(Color.parseColor("#29D093"), fill(error.findViewById(R.id.alertOkBtn)));
        assertEquals(Color.parseColor("#F74962"), fill(error.findViewById(R.id.alertCancelBtn)));
        assertEquals(Color.WHITE, ((TextView) error.findViewById(R.id.alertOkBtn)).getCurrentTextColor());
        assertDialog("OOPS", "It failed", R.id.alertOkBtn, "OK", "error");

        // The info dialog keeps "Note" as given but upper-cases its button label: "Got it" becomes
        // "GOT IT".
        helper.showInfoDialog(null, "Note", "Hello", "Got it", action("info"), false);
        assertDialog("Note", "Hello", R.id.alertOkBtn, "GOT IT", "info");
        // A null button label falls back to "OK", and the title is always "WARNING".
        helper.showWarningDialog("Careful", null, action("warning"), false);
        assertDialog("WARNING", "Careful", R.id.alertOkBtn, "OK", "warning");
        // Tapping the cancel button "NO" runs only the decline action; the confirm action never
        // reaches ran.
        helper.showConfirmDialog("Sure?", "Yes", action("confirm"), true, "No", action("declined"));
        assertDialog("WARNING", "Sure?", R.id.alertCancelBtn, "NO", "declined");
        // The first argument is the message; with a null label the button reads "OK", and with
        // "Done" below it reads "DONE".
        helper.showSuccessDialog("Saved", null, action("success"));
        assertDialog("Success", "Saved", R.id.alertOkBtn, "OK", "success");
        helper.showSuccessDialog("Saved", "Done", action("success"));
        assertDialog("Success", "Saved", R.id.alertOkBtn, "DONE", "success");
        helper.showQuestionDialog("Keep", "Keep it?", action("question"), "Yes", "Drop");
        assertDialog("KEEP", "Keep it?", R.id.alertOkBtn, "YES", "question");
        helper.showIconAlert(R.drawable.warning_icon, "Heads up", "Look", "Fine", action("icon"), false);
        assertDialog("HEADS UP", "Look", R.id.alertOkBtn, "FINE", "icon");
        // Fixed texts and a button with no action, so the expected action is null.
        helper.showDiscountDialog();
        assertDialog("Your discount is ready", "Your discount will be applied in your basket.",
                R.id.alertOkBtn, "Go shopping", null);

        // A stored last order is cleared as soon as the order-success dialog opens, before any
        // tap.
        AppUtils.setLastOrder(new ShopifyModels.Order(new JsonObject()));
        helper.showOrderSuccessDialog(action("order"));
        assertNull(AppUtils.lastOrder);
        assertDialog("THANK YOU", "Your order has been received.", R.id.alertOkBtn, "OK", "order");

        String noInternet = "There is no internet connection. Please check your connection and try again.";
        // The cancel button keeps its label "Cancel" as given and runs the dismissed action, not
        // retry.
        helper.showNoInternetDialog(action("retry"), true, action("dismissed"));
        assertDialog("CONNECTION ERROR", noInternet, R.id.alertCancelBtn, "Cancel", "dismissed");
        // With false the cancel button is GONE, leaving "Try again" as the only way out, which
        // runs retry.
        helper.showNoInternetDialog(action("retry"), false, null);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.alertCancelBtn).getVisibility());
        assertDialog("CONNECTION ERROR", noInternet, R.id.alertOkBtn, "Try again", "retry");
    }

    @Test
    public void quantityDialogTakesOnlyAWholeNumberOfAtLeastOne() {
        List<Integer> selected = new ArrayList<>();
        helper.showQuantityDialog(selected::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.dialogEt);
        // Empty text, zero and a non-number each leave the dialog open and add nothing to
        // selected.
        for (String rejected : new String[] {"", "0", "two"}) {
            field.setText(rejected);
            dialog.findViewById(R.id.dialogApplyBtn).performClick();
            assertTrue(dialog.isShowing());
        }
        // "3" is accepted: the dialog closes and 3 is passed once.
        field.setText("3");
        dialog.findViewById(R.id.dialogApplyBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(3), selected);
    }

    @Test
    public void ratingAtTheThresholdOpensTheStorePageAndTheDialogIsNotAskedAgain() {
        helper.showRatingDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Removing the done flag lets the dialog show again; the low rating above had already
        // marked it done.
        BelritoApplication.instance.preferences.edit().remove(RatingDialog.PREF_DONE).commit();
        helper.showRatingDialog();
        dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.belrito", store.getDataString());

        // Counting shown dialogs proves the third call opens none after a rating at the threshold.
        int shown = ShadowDialog.getShownDialogs().size();
        helper.showRatingDialog();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void instantCartGoesToTheBasketAndIsNotShownOnIt() {
        // A stored theme that turns instant cart on and sets distinct primary and accent colours,
        // so the button fills can be told apart.
        ThemeSettings theme = new ThemeSettings();
        theme.setInstantCartEnabled(true);
        theme.setPrimaryButtonColor("#112233");
        theme.setPrimaryButtonTextColor("#FFFFFF");
        theme.setAccentButtonColor("#445566");
        theme.setAccentButtonTextColor("#000000");
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealm(theme));

        helper.showInstantCartDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The theme's button colours replace the defaults.
        assertEquals(Color.parseColor("#445566"), fill(dialog.findViewById(R.id.goToCartBtn)));
        assertEquals(Color.parseColor("#112233"), fill(dialog.findViewById(R.id.continueBtn)));
        dialog.findViewById(R.id.goToCartBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(CommonBasketActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // On the basket screen the call opens no new dialog, so the latest is still the one from
        // the home screen.
        CommonBasketActivity basket = Robolectric.buildActivity(CommonBasketActivity.class).setup().get();
        new AlertDialogHelper(basket).showInstantCartDialog();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
