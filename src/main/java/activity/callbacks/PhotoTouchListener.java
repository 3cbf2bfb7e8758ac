/*
 * Lets a zoomed-out photo be closed by lifting the finger.
 */
package activity.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.belrito.base.activity.Theme2ShowPhotoActivity;

public final class PhotoTouchListener implements View.OnTouchListener {
    public final Theme2ShowPhotoActivity activity;

    public PhotoTouchListener(Theme2ShowPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Closes the photo when released while zoomed out, unless opened from the chat
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float zoom = this.activity.photoView.getCurrentZoom();
            // A zoom below 1.0 closes the screen, for example 0.8 closes it while 1.0 does not,
            // and photos opened from the chat never close this way.
            if (zoom < 1.0F && !"chat".equals(this.activity.source)) {
                this.activity.onBackPressed();
            }
        }

        // Returning false leaves the event unconsumed, so the photo view still gets it for its own
        // touch and zoom handling.
        return false;
    }
}
