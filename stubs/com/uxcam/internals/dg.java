// Stands in for UXCam's internal runner com.uxcam.internals.dg (UXCam SDK, not on the class path).
package com.uxcam.internals;

/** Runs recorder tasks. */
public final class dg {
    private dg() {
    }

    /** Runs the task now. */
    public static void b(fl task) {
        task.a();
    }
}
