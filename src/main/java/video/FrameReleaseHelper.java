package video;

import android.view.Display;

import com.google.android.exoplayer2.C;

/**
 * The display refresh values of ExoPlayer's VideoFrameReleaseHelper, which ExoPlayer 2.19 keeps
 * private with its display listener: the vsync period and the offset frames are released at.
 */
public final class FrameReleaseHelper {
    public long vsyncDurationNs = C.TIME_UNSET;
    public long vsyncOffsetNs = C.TIME_UNSET;

    /** Watches the default display. */
    public static final class DisplayWatcher {
        private DisplayWatcher() {
        }

        /** Told when the default display changes; null when there is none. */
        public interface Listener {
            void onDisplayChanged(Display display);
        }
    }
}
