package com.belrito.base.view;

import android.content.Context;
import android.widget.ImageView;

/** The chat and feedback buttons' look. */
public final class ShopneyChatButton {
    private ShopneyChatButton() {
    }

    /** Puts the chat icon, in the theme's colour, on the button. */
    public static void setImageDrawableByType(Context context, ImageView imageView) {
        imageView.setImageResource(com.belrito.base.R.drawable.home_chat_icon);
        imageView.setColorFilter(analytics.AppUtils.getThemeColor());
    }
}
