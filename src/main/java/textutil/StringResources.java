package textutil;

import android.content.res.Resources;
import android.widget.TextView;

/** Shows a string resource in a text view. */
public final class StringResources {
    private StringResources() {
    }

    public static void setText(Resources resources, int id, TextView view) {
        view.setText(resources.getString(id));
    }
}
