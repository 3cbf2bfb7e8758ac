// Stands in for UXCam's internal screenshot helper com.uxcam.internals.fn (UXCam SDK, not on the class path).
package com.uxcam.internals;

import android.graphics.Bitmap;

/** Screenshot step of the UXCam recorder. */
public class fn {
    /** Hands a captured bitmap to the recorder; the stand-in keeps nothing. */
    public static void b(fn recorder, Bitmap bitmap, cj callback) {
    }
}
