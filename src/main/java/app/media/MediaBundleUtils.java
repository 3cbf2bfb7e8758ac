/*
 * Static helpers for integer scaling, reading an int bundle field by its numbered key, appending
 * an object's runtime class name, and setting a named font and spacing on a BelritoTextView.
 */
package app.media;

import android.content.Context;
import android.os.Bundle;

import com.google.android.exoplayer2.util.Util;
import com.belrito.base.view.BelritoTextView;

import analytics.AppUtils;
import model.TextStyle;

public final class MediaBundleUtils {
    /**
     * Multiplies before the truncating division: (10, 3, 4, 1) gives 30/4 = 7, plus 1 = 8; a
     * divisor of 0 throws ArithmeticException.
     */
    public static int scaleAndOffset(int value, int multiplier, int divisor, int offset) {
        return value * multiplier / divisor + offset;
    }

    /**
     * getInt yields 0 for a missing key, so callers check containsKey first.
     */
    public static Integer getIntegerFromBundle(int field, Bundle bundle) {
        return bundle.getInt(Util.intToStringMaxRadix(field));
    }

    public static String appendClassName(Object object, StringBuilder builder) {
        builder.append(object.getClass().getName());
        return builder.toString();
    }

    public static void setTextWithSpacing(TextStyle textStyle, Context context, BelritoTextView textView,
                                          Context fontContext, float spacing) {
        textView.setFont(fontContext, AppUtils.getFont(context, textStyle.toString()));
        textView.setSpacing(spacing);
    }
}
