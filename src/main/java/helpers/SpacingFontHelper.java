package helpers;

import android.content.Context;

import com.belrito.base.view.BelritoTextView;

import model.TextStyle;

/** The theme's font of a style and a letter spacing (in ems) on a text view. */
public final class SpacingFontHelper {
    private SpacingFontHelper() {
    }

    public static void applyFont(TextStyle style, Context context, BelritoTextView view, Context fontContext, float spacing) {
        font.FontHelper.applyFont(style, context, view, fontContext);
        view.setSpacing(spacing);
    }
}
