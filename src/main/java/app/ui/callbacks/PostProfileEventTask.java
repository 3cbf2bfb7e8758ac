package app.ui.callbacks;

import events.ReloadTabsEvent;

public final class PostProfileEventTask implements Runnable {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final PostProfileEventTask instance = new PostProfileEventTask();

    @Override
    public final void run() {
        pf.c_2.b().f(new ReloadTabsEvent());
    }
}
