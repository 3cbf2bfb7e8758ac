package analytics;

/** The app's own analytics: which screen the user is on. */
public final class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    /** Screens named by the app itself. */
    public enum Screen {
        MENU
    }

    /** The screen the user is on; null before the first. */
    public String currentScreen;

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /** The user is now on this screen. */
    public void selectScreen(String screen) {
        currentScreen = screen;
    }
}
