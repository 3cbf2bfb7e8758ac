package com.belrito.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.time.OffsetDateTime;
import java.util.Locale;


/**
 * The time left until an end date, counting down each second: days, hours, minutes and seconds.
 * When it ends it hides itself if told to, and tells its listener.
 */
public class ShopneyCountdownTimer extends AppCompatTextView {
    /** How the time is laid out: 1 on a showcase banner, 2 in a category's header. */
    public int type;
    public boolean hideWhenFinished;
    public analytics.Refreshable listener;
    private CountDownTimer timer;

    public ShopneyCountdownTimer(Context context) {
        super(context);
    }

    public ShopneyCountdownTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHideWhenFinished(boolean hideWhenFinished) {
        this.hideWhenFinished = hideWhenFinished;
    }

    /** A colour such as "#D32F2F"; none keeps the current one. */
    public void setTextColor(String color) {
        if (color != null && !color.isEmpty()) {
            setTextColor(Color.parseColor(color));
        }
    }

    public void setCountdownTimerListener(analytics.Refreshable listener) {
        this.listener = listener;
    }

    /** Counts down to the end date (ISO 8601 with offset, e.g. 2030-01-15T18:23:00.707+03:00). */
    public void start(String endDate) {
        long left = OffsetDateTime.parse(endDate).toInstant().toEpochMilli() - System.currentTimeMillis();
        if (timer != null) {
            timer.cancel();
        }
        if (left <= 0) {
            // Over before it shows: the caller lays the ended section out; the listener hears only of an end it watched.
            end();
            return;
        }
        show(left);
        timer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                end();
                if (listener != null) {
                    listener.refresh();
                }
            }
        };
        timer.start();
    }

    private void show(long millis) {
        long seconds = millis / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60));
    }

    /** Shows the end: nothing left, and nothing at all when the timer hides then. */
    private void end() {
        show(0);
        if (hideWhenFinished) {
            setVisibility(View.GONE);
        }
    }

    public void startCountdown(String endDate) {
        start(endDate);
    }
}
