package com.belrito.theme1.activity;

import com.belrito.base.activity.chat.ChatScreen;

/** The shopper's feedback chat with the store, opened from the product screen's feedback button. */
public class ShopneyChatActivity extends ChatScreen {
}
