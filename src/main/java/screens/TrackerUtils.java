package screens;

import analytics.AnalyticsTracker;

/** A screen report of the tracker. */
public final class TrackerUtils {
    public final AnalyticsTracker.ScreenName screen;
    public final AnalyticsTracker tracker;

    private TrackerUtils(AnalyticsTracker.ScreenName screen, AnalyticsTracker tracker) {
        this.screen = screen;
        this.tracker = tracker;
    }

    public static TrackerUtils withScreen(AnalyticsTracker.ScreenName screen, AnalyticsTracker tracker) {
        return new TrackerUtils(screen, tracker);
    }

    /** Reports the screen under the name, with its source (null to leave it out). */
    public void trackScreenEvent(String name, String source) {
        tracker.trackScreenEvent(name, source);
    }
}
