package com.belrito.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that, while autoScrolling, turns to the next page (after the last, the first) every
 * interval ms: message 0 of its handler. With autoHeight it is as tall as its tallest page.
 */
public class AutoScrollWrapViewPager extends ViewPager {
    public boolean autoHeight;
    public boolean autoScrolling;
    public long interval;
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 0 && autoScrolling && getAdapter() != null && getAdapter().getCount() > 1) {
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            sendNextPage();
        }
        return true;
    });

    public AutoScrollWrapViewPager(Context context) {
        super(context);
    }

    public AutoScrollWrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    private void sendNextPage() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(WrapViewPager.tallestPage(this, widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
