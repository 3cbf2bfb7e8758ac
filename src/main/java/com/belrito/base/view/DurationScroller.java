/*
 * Forces one fixed duration onto every scroll and uses a decelerating curve, so each page turn
 * takes the same time whatever duration the caller asks for.
 */
package com.belrito.base.view;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/** A scroller whose every scroll takes the given milliseconds (a pager's page turn). */
public class DurationScroller extends Scroller {
    private final int duration;

    public DurationScroller(Context context, int duration) {
        super(context, new DecelerateInterpolator());
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        // The caller's duration is dropped in favour of the one given at construction.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this override, the four-argument form would use the scroller's default duration.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
