// Stands in for UXCam's internal task type com.uxcam.internals.fl (UXCam SDK, not on the class path).
package com.uxcam.internals;

/** A recorder task with one step. */
public interface fl {
    void a();
}
