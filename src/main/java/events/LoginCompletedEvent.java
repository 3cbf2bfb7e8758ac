/*
 * A stateless singleton function: invoking it with a tracker records the event name and returns
 * Unit, fitting where Kotlin expects (AnalyticsTracker) -> Unit.
 */
package events;

import analytics.AnalyticsTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A completed login, tracked as "login_completed" through AppUtils.trackEvent. */
public final class LoginCompletedEvent implements Function1<AnalyticsTracker, Unit> {
    public static final LoginCompletedEvent INSTANCE = new LoginCompletedEvent();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private LoginCompletedEvent() {
    }

    @Override
    public Unit invoke(AnalyticsTracker tracker) {
        tracker.trackEventName("login_completed");
        return Unit.INSTANCE;
    }
}
