package imageloader;


import com.bumptech.glide.RequestManager;

/** Image loads started from one context (Glide's RequestManager). */
public class ImageRequestManager {
    public final RequestManager glide;

    public ImageRequestManager(RequestManager glide) {
        this.glide = glide;
    }

    /** A load of a drawable resource. */
    public ImageRequest load(int resourceId) {
        return new ImageRequest(glide.load(resourceId));
    }

    public ImageRequest loadResource(int resourceId) {
        return load(resourceId);
    }

    /** A load of an image from the web. */
    public ImageRequest loadUrl(String url) {
        return new ImageRequest(glide.load(url));
    }

    /** A load whose model (of the given type, e.g. a web address) is set before into(). */
    public ImageRequest from(Class<?> modelType) {
        return new ImageRequest(glide.asDrawable());
    }
}
