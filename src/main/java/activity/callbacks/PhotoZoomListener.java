/*
 * Drives the photo's zoom from a running animation: on each frame the animator's current value
 * becomes the zoom level.
 */
package activity.callbacks;

import android.animation.ValueAnimator;

import com.belrito.base.activity.Theme2ShowPhotoActivity;

public final class PhotoZoomListener implements ValueAnimator.AnimatorUpdateListener {
    public final Theme2ShowPhotoActivity activity;

    public PhotoZoomListener(Theme2ShowPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Theme2ShowPhotoActivity activity = this.activity;

        Object animatedValue = animator.getAnimatedValue();
        // The animator must produce Float values, as one built with ValueAnimator.ofFloat does, or
        // this cast throws ClassCastException.
        activity.photoView.setZoom(((Float) animatedValue).floatValue());
    }
}
