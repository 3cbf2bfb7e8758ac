/*
 * On action 6 an OpenDrawerEvent is posted to the default EventBus, leaving its subscribers to
 * open the drawer; the view and target are unused, and other actions do nothing.
 */
package com.belrito.theme1.activity;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import uievent.OpenDrawerEvent;

/** 6: the drawer home's menu button, which opens the side menu. */
public final class OpenDrawerClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public OpenDrawerClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 6:
                // A new event instance is posted on every click.
                EventBus.getDefault().post(new OpenDrawerEvent());
                break;
        }
    }
}
