/*
 * Adapts Glide's bitmap callback to a subclass hook: each loaded bitmap, with Glide's transition
 * wrapped in an ImageTransition, goes to onImageReady.
 */
package target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import transition.ImageTransition;

/** A Glide target for a bitmap: onImageReady gets the loaded bitmap. */
public abstract class ImageTarget extends CustomTarget<Bitmap> {
    public abstract void onImageReady(Object resource, ImageTransition transition);

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The bitmap arrives as Object, so a subclass must cast it back to Bitmap.
        onImageReady(resource, new ImageTransition(transition));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
