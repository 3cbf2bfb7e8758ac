/*
 * An image-loading target that hands the finished image, cast to Bitmap, to AppUtils.processBitmap
 * along with the stored context and callback. Any exception thrown by processBitmap is logged
 * under the "exception" tag and not rethrown.
 */
package analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import target.ImageTarget;
import transition.ImageTransition;

public class BitmapLoadTarget extends ImageTarget {
    public final Context context;
    public final Runnable callback;

    public BitmapLoadTarget(Context context, Runnable callback) {
        super();
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onImageReady(Object object, ImageTransition transition) {
        Bitmap bitmap = (Bitmap) object;
        try {
            AppUtils.processBitmap(context, bitmap, callback);
        } catch (Exception e) {
            Log.i("exception", e.toString());
        }
    }
}
