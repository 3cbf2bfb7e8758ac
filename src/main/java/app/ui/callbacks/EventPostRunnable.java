/*
 * A single shared, stateless task that, when run, posts a RefreshEvent on the default event bus.
 */
package app.ui.callbacks;

import event.RefreshEvent;

public final class EventPostRunnable implements Runnable {
    public static final EventPostRunnable INSTANCE = new EventPostRunnable();

    @Override
    public final void run() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
    }
}
