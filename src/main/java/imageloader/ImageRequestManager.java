package imageloader;


import com.bumptech.glide.RequestManager;

/** Image loads started from one context (Glide's RequestManager). */
public class ImageRequestManager {
    public final RequestManager glide;

    public ImageRequestManager(RequestManager glide) {
        this.glide = glide;
    }

    /** A load of a drawable resource. */
    public image.ImageRequest load(int resourceId) {
        return new image.ImageRequest(glide.load(resourceId));
    }
}
