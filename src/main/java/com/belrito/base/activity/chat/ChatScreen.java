package com.belrito.base.activity.chat;

import android.view.View;

import com.belrito.base.activity.BelritoBaseActivity;

/** The chat list screen; the screen itself comes with the chat issue. */
public class ChatScreen extends BelritoBaseActivity {
    /** Lit while the store's agent is online. */
    public View activeIndicator;
}
