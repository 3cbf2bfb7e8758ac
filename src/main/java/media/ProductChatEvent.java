package media;

import analytics.AnalyticsTracker;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A login to chat about a product, tracked as "product_chat_login" through AppUtils.trackEvent. */
public final class ProductChatEvent implements Function1<AnalyticsTracker, Unit> {
    public static final ProductChatEvent INSTANCE = new ProductChatEvent();

    private ProductChatEvent() {
    }

    @Override
    public Unit invoke(AnalyticsTracker tracker) {
        tracker.trackEventName("product_chat_login");
        return Unit.INSTANCE;
    }
}
