/*
 * Passes the click to a ChatClickListener built with the same target and action 3; any other
 * action value makes the click do nothing.
 */
package com.belrito.theme1.activity;

import android.view.View;

import actions.ChatClickListener;

/** 6: the drawer home's chat button (as ChatClickListener 3). */
public final class DrawerChatClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public DrawerChatClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 6:
                // A new listener is built on each click.
                new ChatClickListener(target, 3).onClick(view);
                break;
        }
    }
}
