package reporting;

import com.bugsnag.android.Event;

/** Fills in an error event before it goes to Bugsnag; false drops it. */
public interface BugsnagEventCallback {
    boolean onEvent(Event event);
}
