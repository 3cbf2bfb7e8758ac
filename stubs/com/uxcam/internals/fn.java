// Stands in for UXCam's internal screenshot helper com.uxcam.internals.fn (UXCam SDK, not on the class path).
package com.uxcam.internals;

import android.app.Activity;
import android.graphics.Bitmap;

/** Screenshot step of the UXCam recorder. */
public class fn {
    /** Hands a captured bitmap to the recorder; the stand-in keeps nothing. */
    public static void b(fn recorder, Bitmap bitmap, cj callback) {
    }

    /** Hands a bitmap captured from the activity on to the callback's recorder; the stand-in keeps nothing. */
    public static void c(fn recorder, Activity activity, ej callback, boolean flag, Bitmap bitmap) {
    }
}
