/*
 * Plays each flip animator on a new view through the YoYo library and checks the rotation and
 * alpha the view ends with. It also checks that TypefaceCache gives null, logs under
 * "TypefaceUtil", and caches nothing for a font name it cannot load.
 */
package analytics;

import static org.junit.Assert.*;

import android.view.View;

import com.belrito.BelritoApplication;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The flip animators, played through the animations library, and the font cache. */
@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

    /**
     * The animation lasts 300 ms, and the looper is advanced 400 ms so it has finished before the
     * end state is read.
     */
    private static View played(BaseViewAnimator animator) {
        View view = new View(BelritoApplication.instance);
        YoYo.with(animator).duration(300).playOn(view);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        return view;
    }

    @Test
    public void flipsEndTurnedInOrOut() {
        View flippedIn = played(new FlipInXAnimator());
        assertEquals(0f, flippedIn.getRotationX(), 0);
        assertEquals(1f, flippedIn.getAlpha(), 0);
        View flippedOut = played(new FlipOutXAnimator());
        assertEquals(90f, flippedOut.getRotationX(), 0);
        assertEquals(0f, flippedOut.getAlpha(), 0);
        // FlipOutY turns only around the Y axis, so X rotation stays 0 while alpha goes to 0.
        View turnedOut = played(new FlipOutYAnimator());
        assertEquals(90f, turnedOut.getRotationY(), 0);
        assertEquals(0f, turnedOut.getRotationX(), 0);
        assertEquals(0f, turnedOut.getAlpha(), 0);
    }

    @Test
    public void missingFontIsNullAndLogged() {
        // An empty name also yields null.
        assertNull(TypefaceCache.getTypeface(BelritoApplication.instance, ""));
        assertNull(TypefaceCache.getTypeface(BelritoApplication.instance, "Missing.ttf"));
        assertTrue(ShadowLog.getLogsForTag("TypefaceUtil").get(0).msg.endsWith("assets/fonts and full file name must be provided : Missing.ttf"));
        // The failed name is not put into the fonts map.
        assertFalse(TypefaceCache.instance.fonts.containsKey("Missing.ttf"));
    }
}
