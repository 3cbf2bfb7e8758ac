/*
 * Keeps a frame release helper's vsync timing in step with the display and separately reports
 * player release to analytics listeners. The field is cast to the helper or to an event time,
 * depending on the role.
 */
package app.core;

import android.util.Log;
import android.view.Display;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import com.google.android.exoplayer2.util.ListenerSet;
import video.FrameReleaseHelper;

public final class RefreshRateListener
implements ListenerSet.Event,
FrameReleaseHelper.DisplayWatcher.Listener {
    public final Object helper;

    public RefreshRateListener(Object helper) {
        this.helper = helper;
    }

    public void onDisplayChanged(Display display) {
        FrameReleaseHelper releaseHelper = (FrameReleaseHelper) this.helper;
        // Example: at 60 Hz the period is 16,666,666 ns and the offset 13,333,332 ns.
        if (display != null) {
            // Frame period in nanoseconds; the offset is 80% of it.
            releaseHelper.vsyncOffsetNs = (releaseHelper.vsyncDurationNs = (long) (1E09 / display.getRefreshRate())) * 80L / 100L;
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // When the refresh rate cannot be read, both values are set to TIME_UNSET together.
            releaseHelper.vsyncDurationNs = C.TIME_UNSET;
            releaseHelper.vsyncOffsetNs = C.TIME_UNSET;
        }
    }

    @Override
    public void invoke(Object obj) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.helper;
        ((AnalyticsListener) obj).onPlayerReleased(eventTime);
    }
}
