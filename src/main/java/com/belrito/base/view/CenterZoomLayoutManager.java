/*
 * Scales each visible child by its distance from the list's horizontal middle, and re-applies the
 * scales after every completed layout pass and every horizontal scroll so the sizes follow the
 * motion.
 */
package com.belrito.base.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A horizontal list whose items shrink the farther they are from its centre (down to 85%). */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    private static final float SHRINK = 0.15f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        zoom();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        zoom();
        return scrolled;
    }

    private void zoom() {
        float middle = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMiddle = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // The distance is capped at half the width, so a child centred at or past an edge gets
            // the smallest scale of 0.85; for example, with width 1000 and a child centred at 750,
            // the distance is 250 and the scale is 1 - 0.15 * 250 / 500 = 0.925.
            float distance = Math.min(middle, Math.abs(middle - childMiddle));
            // A width of zero would divide by zero, so the child keeps its full size instead.
            float scale = middle > 0 ? 1f - SHRINK * distance / middle : 1f;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
