package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's button: a clickable text in the theme's font. */
public class BelritoButton extends BelritoTextView {

    public BelritoButton(Context context) {
        super(context);
    }

    public BelritoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
