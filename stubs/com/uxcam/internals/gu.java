// Stands in for UXCam's internal class com.uxcam.internals.gu and its callback gu.ab_2 (UXCam SDK, not on the class path).
package com.uxcam.internals;

/** An SDK-internal recorder with a one-message callback. */
public class gu {

    /** Told a message. */
    public interface ab_2 {
        void a(String message);
    }

    /** Passes the key and message to the recorder; the stand-in keeps nothing. */
    public static void a(gu recorder, String key, String message) {
    }
}
