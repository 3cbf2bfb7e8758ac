/*
 * A single shared, stateless click listener that posts a ReloadTabsEvent on the default event bus
 * for any subscribers.
 */
package app.ui.callbacks;

import android.view.View;

import event.ReloadTabsEvent;

public final class EventPostClickListener implements View.OnClickListener {
    public static final EventPostClickListener INSTANCE = new EventPostClickListener();

    @Override
    public final void onClick(View view) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ReloadTabsEvent());
    }
}
