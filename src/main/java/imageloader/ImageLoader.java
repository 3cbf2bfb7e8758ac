package imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

/** Image loading (Glide). */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** Loads tied to the context's lifecycle. */
    public static ImageRequestManager with(Context context) {
        return new ImageRequestManager(Glide.with(context));
    }
}
