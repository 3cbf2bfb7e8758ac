/*
 * Adds no behaviour of its own: both constructors pass straight to ProgressBar, and the second
 * lets it be inflated from layout XML.
 */
package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The app's loading indicator. */
public class ShopneyProgressBar extends ProgressBar {
    public ShopneyProgressBar(Context context) {
        super(context);
    }

    public ShopneyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
