/*
 * Stateless runnable, shared through a single instance, that posts a ReloadTabsEvent on the
 * default EventBus.
 */
package app.ui.callbacks;

import event.ReloadTabsEvent;

public final class PostProfileEventTask implements Runnable {
    public static final PostProfileEventTask instance = new PostProfileEventTask();

    @Override
    public final void run() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ReloadTabsEvent());
    }
}
