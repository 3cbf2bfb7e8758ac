package font;

import android.content.Context;

import com.belrito.base.view.BelritoTextView;

import analytics.AppUtils;
import model.TextStyle;

/** Shows a text view in the theme's font of a style. */
public final class FontHelper {
    private FontHelper() {
    }

    public static void applyFont(TextStyle style, Context context, BelritoTextView view, Context fontContext) {
        view.setFontId(context, AppUtils.getFontId(fontContext, style.toString()));
    }
}
