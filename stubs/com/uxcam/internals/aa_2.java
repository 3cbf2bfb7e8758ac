// Stands in for UXCam's internal com.uxcam.internals.aa_2 (UXCam SDK, not on the class path).
package com.uxcam.internals;

import android.util.Pair;

/** Holder of the timed-pair callback type. */
public class aa_2 {
    /** Receives a pair with a time. */
    public interface ac_2 {
        void a(Pair pair, long time);
    }
}
