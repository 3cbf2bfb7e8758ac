package fonts;

import android.content.Context;

import com.belrito.base.view.BelritoTextView;

import analytics.AppUtils;
import model.TextStyle;

/** The theme's fonts on the app's text views. */
public final class FontHelper {
    private FontHelper() {
    }

    /** Shows the view's text in the theme font of the style (see AppUtils.getFont). */
    public static void applyStyle(TextStyle style, Context context, BelritoTextView view, Context fontContext) {
        view.setFont(context, AppUtils.getFont(fontContext, style.toString()));
    }
    public static void applyFont(TextStyle style, Context context, BelritoTextView view, Context fontContext) {
        applyStyle(style, context, view, fontContext);
    }

    public static void apply(TextStyle style, Context context, BelritoTextView view, Context fontContext) {
        applyStyle(style, context, view, fontContext);
    }

    /** The theme font of the style with letter spacing (in ems), as MediaBundleUtils.setTextWithSpacing. */
    public static void apply(TextStyle style, Context context, BelritoTextView view, Context fontContext, Float spacing) {
        app.media.MediaBundleUtils.setTextWithSpacing(style, context, view, fontContext, spacing);
    }
}
