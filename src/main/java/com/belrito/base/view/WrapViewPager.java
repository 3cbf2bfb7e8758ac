/*
 * When wrapHeight is set, onMeasure swaps the parent's height spec for an exact height from
 * tallestPage, which measures each attached child at the pager's own width with no height limit.
 */
package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A pager that, with wrapHeight, is as tall as its tallest page. */
public class WrapViewPager extends ViewPager {
    /**
     * Off by default, so the pager keeps the height its parent gives it.
     */
    public boolean wrapHeight;

    public WrapViewPager(Context context) {
        super(context);
    }

    public WrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (wrapHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(tallestPage(this, widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The height of the pager's tallest page at the width. */
    static int tallestPage(ViewPager pager, int widthMeasureSpec) {
        // With no children this stays 0, so the pager is measured 0 tall.
        int height = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // An unspecified height lets each page report its full height, e.g. pages of 300 and
            // 450 px give 450.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        return height;
    }
}
