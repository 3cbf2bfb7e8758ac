package imageoptions;

import com.bumptech.glide.request.RequestOptions;

/** Options of an image load (Glide's RequestOptions). */
public class ImageOptions {
    /** Glide's default options. */
    public static final ImageOptions DEFAULT = new ImageOptions(new RequestOptions());

    public final RequestOptions options;

    public ImageOptions(RequestOptions options) {
        this.options = options;
    }
}
