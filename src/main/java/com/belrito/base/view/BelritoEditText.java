package com.belrito.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The app's text field, in the theme's font. */
public class BelritoEditText extends AppCompatEditText {

    public BelritoEditText(Context context) {
        super(context);
    }

    public BelritoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text in the given font (see AppUtils.getFont). */
    public void setFont(Context context, Typeface font) {
        setTypeface(font);
    }
}
