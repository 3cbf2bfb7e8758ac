package image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Loads images into views through Glide: {@code ImageManager.with(context).load(url).into(view)}. */
public class ImageManager {
    public final RequestManager glide;

    public ImageManager(RequestManager glide) {
        this.glide = glide;
    }

    public static ImageManager with(Context context) {
        return new ImageManager(Glide.with(context));
    }

    /** An image from the web. */
    public ImageRequest load(String url) {
        return new ImageRequest(glide.load(url));
    }

    /** A drawable of the app. */
    public ImageRequest load(int drawable) {
        return new ImageRequest(glide.load(drawable));
    }
}
