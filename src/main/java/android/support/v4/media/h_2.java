package android.support.v4.media;

import android.widget.ImageView;

import image.ImageManager;

/** Image helpers. */
public final class h_2 {
    private h_2() {
    }

    /** Shows the app's drawable in the view. */
    public static void c(int drawable, ImageManager manager, ImageView view) {
        manager.load(drawable).into(view);
    }
}
