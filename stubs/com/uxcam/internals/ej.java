// Stands in for UXCam's internal callback com.uxcam.internals.ej (UXCam SDK, not on the class path).
package com.uxcam.internals;

import android.graphics.Bitmap;

/** Receives a captured screen bitmap. */
public interface ej {
    void a(Bitmap bitmap);
}
