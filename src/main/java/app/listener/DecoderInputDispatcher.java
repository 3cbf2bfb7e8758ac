/*
 * Snapshot of a video input format change: event time, Format and DecoderReuseEvaluation. invoke
 * replays it on each AnalyticsListener that the ListenerSet passes in, and the final fields let
 * one instance reach many listeners with the same values.
 */
package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

import com.google.android.exoplayer2.util.ListenerSet;

public final class DecoderInputDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final com.google.android.exoplayer2.Format format;
    /**
     * Read only by the three-argument overload.
     */
    public final DecoderReuseEvaluation decoderReuseEvaluation;

    public DecoderInputDispatcher(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        this.eventTime = eventTime;
        this.format = format;
        this.decoderReuseEvaluation = decoderReuseEvaluation;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        com.google.android.exoplayer2.Format format = this.format;
        DecoderReuseEvaluation decoderReuseEvaluation = this.decoderReuseEvaluation;
        // The cast comes before both calls, so a wrong target type throws without delivering
        // either one.
        AnalyticsListener listener = (AnalyticsListener) target;
        // Same order as DecoderInitDispatcher but through the video callbacks. Keep the two classes
        // consistent when changing either.
        listener.onVideoInputFormatChanged(eventTime, format);
        listener.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation);
    }
}
