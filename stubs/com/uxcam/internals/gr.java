// Stands in for UXCam's internal event recorder com.uxcam.internals.gr (UXCam SDK, not on the class path).
package com.uxcam.internals;

import android.util.Pair;

/** Records timed pairs for the session. */
public class gr {
    /** Records the pair at the given time; the stand-in keeps nothing. */
    public static void a(Pair pair, long time) {
    }
}
