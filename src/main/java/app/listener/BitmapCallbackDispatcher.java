package app.listener;

import android.graphics.Bitmap;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.uxcam.internals.cj;
import com.uxcam.internals.fn;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.util.ListenerSet;

// Each implemented callback casts the shared fields to the types it needs.
public final class BitmapCallbackDispatcher implements ListenerSet.Event, cj {
    public final Object first;
    public final Object second;
    public final Object third;

    public BitmapCallbackDispatcher(Object first, Object second, Object third) {
        this.first=first;
        this.second=second;
        this.third=third;
    }

    @Override
    public void a() {
        // As cj, first, second and third must be fn, Bitmap and cj, passed in that order to the
        // static fn.b.
        fn.b((fn) this.first, (Bitmap) this.second, (cj) this.third);
    }

    @Override
    public void invoke(Object listener) {
        // As an event, the same three fields must instead be an event time, LoadEventInfo and
        // MediaLoadData.
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
        LoadEventInfo loadEventInfo = (LoadEventInfo) this.second;
        MediaLoadData mediaLoadData = (MediaLoadData) this.third;
        ((AnalyticsListener) listener).onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
    }

}
