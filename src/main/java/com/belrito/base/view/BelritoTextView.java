package com.belrito.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The app's text view, in the theme's font. */
public class BelritoTextView extends AppCompatTextView {

    public BelritoTextView(Context context) {
        super(context);
    }

    public BelritoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text in the given font (see AppUtils.getFont). */
    public void setFont(Context context, Typeface font) {
        setTypeface(font);
    }

    public void applyFont(Context context, Typeface font) {
        setFont(context, font);
    }

    /** Letter spacing, in ems. */
    public void setSpacing(float spacing) {
        setLetterSpacing(spacing);
    }

    public void setFontId(Context context, Typeface font) {
        setFont(context, font);
    }

    /** Shows the text in the theme's font of the given style (AppUtils.getFontType). */
    public void setCustomFont(Context context, int fontType) {
        setFont(context, analytics.AppUtils.getFont(context, model.TextStyle.values()[fontType].toString()));
    }
}
