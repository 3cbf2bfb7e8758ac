package app.core;

import android.content.res.Resources;
import android.widget.TextView;

/** Text of views from string resources. */
public final class TextHelper {
    private TextHelper() {
    }

    /** Shows the string resource id in the view. */
    public static void setText(Resources resources, int id, TextView view) {
        view.setText(resources.getString(id));
    }
}
