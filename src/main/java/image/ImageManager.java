package image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import imageloader.ImageRequestManager;

/** Glide's loads from one context, with web images as ImageRequest: {@code with(context).load(url).into(view)}. */
public class ImageManager extends ImageRequestManager {

    public ImageManager(RequestManager glide) {
        super(glide);
    }

    public static ImageManager with(Context context) {
        return new ImageManager(Glide.with(context));
    }

    /** An image from the web. */
    public ImageRequest load(String url) {
        return new ImageRequest(glide.load(url));
    }
}
