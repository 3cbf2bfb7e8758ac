package handlers;

import com.belrito.base.activity.CommonLoginActivity;

import analytics.AnalyticsTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A login after which the login screen stays open, tracked as a view of that screen. */
public final class LoginScreenViewEvent implements Function1<AnalyticsTracker, Unit> {
    public final CommonLoginActivity activity;

    public LoginScreenViewEvent(CommonLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(AnalyticsTracker tracker) {
        tracker.trackScreenView("login", activity.getClass().getSimpleName());
        return Unit.INSTANCE;
    }
}
