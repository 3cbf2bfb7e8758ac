package imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;

import cache.DiskCacheMode;
import imageopts.LoadOptions;

/**
 * An image load as the showcase sets it up: the model (a web address) may be set after the
 * load is created, with placeholder and error drawables, disk caching and a transformation.
 */
public class ImageRequest extends image.ImageRequest {
    /** What to load, when set after the load was created (modelSet). */
    public Object model;
    public boolean modelSet;
    /** Drawable resources shown while loading and on failure; 0 for none. */
    public int placeholderResId;
    public int errorResId;
    /** A drawable shown while loading, instead of placeholderResId. */
    public Drawable placeholderDrawable;
    /** null keeps Glide's default. */
    public DiskCacheMode diskCacheMode;
    private Transformation<Bitmap> transformation;

    public ImageRequest(RequestBuilder<Drawable> request) {
        super(request);
    }

    /** The standard options. */
    public ImageRequest applyDefaults() {
        apply(LoadOptions.STANDARD);
        return this;
    }

    public ImageRequest transform(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
        return this;
    }

    @Override
    public void into(ImageView view) {
        if (modelSet) {
            request.load(model);
        }
        if (transformation != null) {
            request.transform(transformation);
        }
        placeholder = placeholderResId;
        error = errorResId;
        if (diskCacheMode != null) {
            diskCacheStrategy = diskCacheMode.strategy;
        }
        if (placeholderDrawable != null) {
            request.placeholder(placeholderDrawable);
        }
        super.into(view);
    }
}
