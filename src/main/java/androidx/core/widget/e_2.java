package androidx.core.widget;

import android.content.res.Resources;
import android.widget.TextView;

import app.core.TextHelper;

/** Outlined helper: {@link TextHelper#setText}. */
public final class e_2 {
    private e_2() {
    }

    public static void d(Resources resources, int id, TextView view) {
        TextHelper.setText(resources, id, view);
    }
}
