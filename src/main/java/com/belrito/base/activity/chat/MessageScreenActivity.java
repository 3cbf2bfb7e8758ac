package com.belrito.base.activity.chat;

import com.belrito.base.activity.BelritoBaseActivity;

/** The chat with the store; the screen itself comes with the chat issue. */
public class MessageScreenActivity extends BelritoBaseActivity {
}
