package com.google.android.exoplayer2.ui;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import uievent.OpenDrawerEvent;

/** 6: the drawer home's menu button, which opens the side menu. */
public final class s_2 implements View.OnClickListener {
    public final Object target;
    public final int action;

    public s_2(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 6:
                EventBus.getDefault().post(new OpenDrawerEvent());
                break;
        }
    }
}
