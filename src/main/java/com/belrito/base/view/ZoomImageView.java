/*
 * Every touch goes to both detectors: the pinch one multiplies the current zoom by each scale step
 * and applies it as the view's X and Y scale, while the tap one only reacts to double taps.
 */
package com.belrito.base.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A photo the shopper zooms by pinching (1 is its size, e.g. 2 twice as large); a double tap runs
 * doubleTapListener.
 */
public class ZoomImageView extends AppCompatImageView {
    /**
     * Starts at 1, the unscaled size; no lower or upper bound is applied.
     */
    private float zoom = 1f;
    public Runnable doubleTapListener;
    private final ScaleGestureDetector pinch;
    private final GestureDetector taps;

    public ZoomImageView(Context context) {
        super(context);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Steps compound: at zoom 2, a step of 1.1 gives 2.2.
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapListener != null) {
                    doubleTapListener.run();
                }
                // The double tap is consumed even when no listener is set.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pinch.onTouchEvent(event);
        taps.onTouchEvent(event);
        // Returning true claims every touch sequence, so the view keeps receiving its later
        // events.
        return true;
    }

    public float getCurrentZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        // The scale is applied around the view's pivot, by default its centre.
        setScaleX(zoom);
        setScaleY(zoom);
    }
}
