/*
 * Checks that MediaBundleUtils.setTextWithSpacing gives a text view the theme's font, in the
 * requested weight, along with the given letter spacing. The font name is read from a
 * ThemeSettings object saved in a fresh Realm store.
 */
package app.media;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Typeface;

import com.belrito.base.view.BelritoTextView;

import io.realm.Realm;

import model.TextStyle;
import model.ThemeSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Text views styled in the theme's font with spacing. */
@RunWith(RobolectricTestRunner.class)
public class MediaBundleUtilsTest {

  @Test public void textGetsTheThemeFontInItsStyleAndTheSpacing() {
    // Stores a ThemeSettings with font name "serif" in a freshly prepared Realm, which is where
    // the util reads the font from.
    com.belrito.base.fragment.StandinHome.freshStore("font");
    Realm realm = Realm.getDefaultInstance();
    ThemeSettings theme = new ThemeSettings();
    theme.setFontName("serif");
    realm.executeTransaction(r -> r.copyToRealm(theme));
    Context context = RuntimeEnvironment.getApplication();
    BelritoTextView textView = new BelritoTextView(context);

    // Asks for the MEDIUM style with spacing 0.075; the context is passed for both context
    // parameters.
    MediaBundleUtils.setTextWithSpacing(TextStyle.MEDIUM, context, textView, context, 0.075f);

    // A delta of 0 demands exactly the spacing that was passed in.
    assertEquals(0.075f, textView.getLetterSpacing(), 0f);
    // The weight ends up in the family name as a "-medium" suffix, so the Typeface style itself
    // stays NORMAL.
    assertEquals("serif-medium", shadowOf(textView.getTypeface()).getFontDescription().getFamilyName());
    assertEquals(Typeface.NORMAL, shadowOf(textView.getTypeface()).getFontDescription().getStyle());
  }
}
