package com.google.android.exoplayer2.ui;

import com.belrito.base.activity.ThemeBaseActivity;

import app.reorder.ContainerIds;

/** 5: once the drawer home is up, it opens its first menu entry if nothing is shown yet. */
public final class v_2 implements Runnable {
    public final Object target;
    public final int action;

    public v_2(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 5:
                ThemeBaseActivity home = (ThemeBaseActivity) target;
                if (home.getSupportFragmentManager().findFragmentById(ContainerIds.container) == null
                        && !home.menuItems.isEmpty()) {
                    home.handleItemClick(0);
                }
                break;
        }
    }
}
