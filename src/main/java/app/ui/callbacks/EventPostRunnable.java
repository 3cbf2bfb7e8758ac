package app.ui.callbacks;

import d9.RefreshEvent;

/**
 * Shared, stateless runnable that posts a new RefreshEvent each time it runs.
 */
public final class EventPostRunnable implements Runnable {
    public static final EventPostRunnable INSTANCE = new EventPostRunnable();

    @Override
    public final void run() {
        pf.c_2.b().f(new RefreshEvent());
    }
}
