package app.listener;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

import mediautil.ListenerRegistry;

public final class DecoderInitDispatcher implements ListenerRegistry.Event {
    public final AnalyticsListener.a_2 eventTime;
    public final com.google.android.exoplayer2.l_2 format;
    public final DecoderReuseEvaluation decoderReuseEvaluation;

    public DecoderInitDispatcher(AnalyticsListener.a_2 eventTime, com.google.android.exoplayer2.l_2 format, DecoderReuseEvaluation decoderReuseEvaluation) {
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
        // Three calls in fixed order: H, then f0 with the reuse evaluation, then g with constant
        // 1. DecoderInputDispatcher makes the matching sequence with 2.
        listener.H(eventTime, format);
        listener.f0(eventTime, format, decoderReuseEvaluation);
        listener.g(eventTime, 1, format);
    }
}
