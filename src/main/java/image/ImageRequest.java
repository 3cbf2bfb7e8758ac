package image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

import imagecache.CacheStrategy;
import imageoptions.ImageOptions;

/** One image to load: its options and disk caching are set, then into() shows it in a view. */
public class ImageRequest {
    public final RequestBuilder<Drawable> request;
    /** How the image is kept on disk; null keeps Glide's default. */
    public CacheStrategy diskCacheStrategy;
    private ImageOptions options = ImageOptions.DEFAULT;
    /** The drawable shown while the image loads; 0 for none. */
    public int placeholder;
    /** The drawable shown when the image fails to load; 0 for none. */
    public int error;

    public ImageRequest(RequestBuilder<Drawable> request) {
        this.request = request;
    }

    public ImageRequest apply(ImageOptions options) {
        this.options = options;
        return this;
    }

    public void into(ImageView view) {
        RequestBuilder<Drawable> builder = request.apply(options.options);
        if (diskCacheStrategy != null) {
            builder = builder.diskCacheStrategy(diskCacheStrategy.glide);
        }
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder);
        }
        if (error != 0) {
            builder = builder.error(error);
        }
        builder.into(view);
    }
}
