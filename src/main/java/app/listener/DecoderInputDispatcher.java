package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

import mediautil.ListenerRegistry;

public final class DecoderInputDispatcher implements ListenerRegistry.Event {
    public final AnalyticsListener.a_2 eventTime;
    public final com.google.android.exoplayer2.l_2 format;
    public final DecoderReuseEvaluation decoderReuseEvaluation;

    public DecoderInputDispatcher(AnalyticsListener.a_2 eventTime, com.google.android.exoplayer2.l_2 format, DecoderReuseEvaluation decoderReuseEvaluation) {
        this.eventTime = eventTime;
        this.format = format;
        this.decoderReuseEvaluation = decoderReuseEvaluation;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.a_2 eventTime = this.eventTime;
        com.google.android.exoplayer2.l_2 format = this.format;
        DecoderReuseEvaluation decoderReuseEvaluation = this.decoderReuseEvaluation;
        AnalyticsListener listener = (AnalyticsListener) target;
        // Same order as DecoderInitDispatcher but through J and Y, and g gets 2 instead of 1. Keep
        // the two classes consistent when changing either.
        listener.J(eventTime, format);
        listener.Y(eventTime, format, decoderReuseEvaluation);
        listener.g(eventTime, 2, format);
    }
}
