// Stands in for UXCam's internal callback com.uxcam.internals.cj (UXCam SDK, not on the class path).
package com.uxcam.internals;

/** A callback with one no-argument step. */
public interface cj {
    void a();
}
