package app.tasks;

import analytics.AnalyticsTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A chat opened from the login (the customer logged in to chat), tracked as "chat_login" through AppUtils.trackEvent. */
public final class ChatLoginEvent implements Function1<AnalyticsTracker, Unit> {
    public static final ChatLoginEvent INSTANCE = new ChatLoginEvent();

    private ChatLoginEvent() {
    }

    @Override
    public Unit invoke(AnalyticsTracker tracker) {
        tracker.trackEventName("chat_login");
        return Unit.INSTANCE;
    }
}
