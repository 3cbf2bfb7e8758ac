// Stand-in for Facebook's app events (com.facebook.android:facebook-core, not served here):
// events are queued for sending, as the SDK does; nothing is sent from here.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** Events logged, oldest first: name, value to sum (null when none) and parameters; a purchase also its currency. */
    public final List<Object[]> queue = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        queue.add(new Object[]{eventName, null, parameters});
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        queue.add(new Object[]{eventName, valueToSum, parameters});
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        queue.add(new Object[]{"purchase", purchaseAmount.doubleValue(), parameters, currency});
    }
}
