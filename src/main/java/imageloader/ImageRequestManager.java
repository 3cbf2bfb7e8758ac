package imageloader;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/** Image loads started from one context (Glide's RequestManager). */
public class ImageRequestManager {
    public final RequestManager glide;

    public ImageRequestManager(RequestManager glide) {
        this.glide = glide;
    }

    /** A load of a drawable resource. */
    public RequestBuilder<Drawable> load(int resourceId) {
        return glide.load(resourceId);
    }
}
