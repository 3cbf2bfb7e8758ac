/*
 * Freezes an event time, the new audio Format and its DecoderReuseEvaluation so that ListenerSet
 * can replay the same format change to each registered AnalyticsListener through invoke. The
 * fields are final and set once, so every listener receives identical arguments.
 */
package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

import com.google.android.exoplayer2.util.ListenerSet;

public final class DecoderInitDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final com.google.android.exoplayer2.Format format;
    /**
     * Only the three-argument overload receives this; the first call sees the format alone.
     */
    public final DecoderReuseEvaluation decoderReuseEvaluation;

    public DecoderInitDispatcher(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        this.eventTime = eventTime;
        this.format = format;
        this.decoderReuseEvaluation = decoderReuseEvaluation;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        com.google.android.exoplayer2.Format format = this.format;
        DecoderReuseEvaluation decoderReuseEvaluation = this.decoderReuseEvaluation;
        // A target that is not an AnalyticsListener throws ClassCastException here, before either
        // callback runs.
        AnalyticsListener listener = (AnalyticsListener) target;
        // Two calls in fixed order: without, then with the reuse evaluation (ExoPlayer 2.19 has no
        // legacy onDecoderInputFormatChanged). DecoderInputDispatcher makes the matching video calls.
        listener.onAudioInputFormatChanged(eventTime, format);
        listener.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation);
    }
}
