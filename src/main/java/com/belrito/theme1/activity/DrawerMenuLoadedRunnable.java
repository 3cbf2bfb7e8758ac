/*
 * Only action 6 does anything: the target is cast to Theme1MainActivity, and a MenuAdapter over
 * its menuItems is built and set on its listView.
 */
package com.belrito.theme1.activity;

import adapter.MenuAdapter;

/** 6: the drawer home's menu has loaded: the drawer list shows it. */
public final class DrawerMenuLoadedRunnable implements Runnable {
    public final Object target;
    public final int action;

    public DrawerMenuLoadedRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 6:
                Theme1MainActivity home = (Theme1MainActivity) target;
                // The new adapter replaces any earlier one stored on the activity.
                home.menuAdapter = new MenuAdapter(home, home.menuItems);
                home.listView.setAdapter(home.menuAdapter);
                break;
        }
    }
}
