package transition;

import android.graphics.Bitmap;

import com.bumptech.glide.request.transition.Transition;

/** The Glide transition a loaded bitmap arrives with. */
public class ImageTransition {
    public final Transition<? super Bitmap> transition;

    public ImageTransition(Transition<? super Bitmap> transition) {
        this.transition = transition;
    }
}
