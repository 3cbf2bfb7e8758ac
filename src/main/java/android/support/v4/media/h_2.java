package android.support.v4.media;

import android.widget.ImageView;

import imageloader.ImageRequestManager;

/** Outlined helper: loads a drawable resource into an image view. */
public final class h_2 {
    private h_2() {
    }

    public static void c(int resourceId, ImageRequestManager requestManager, ImageView imageView) {
        requestManager.load(resourceId).into(imageView);
    }
}
