package app.core;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;

import java.util.ArrayList;
import java.util.Map;

import ads.AdGroupCreator;
import container.StreamExtractor;
import extraction.ExtractorSource;
import listeners.ListenerList;
import storefront.Schema;

public final class AdStateParser
implements EventStore.Function,
ListenerList.Event,
ExtractorSource,
com.google.android.exoplayer2.f_2.a_2,
Schema.CheckoutQueryDefinition,
Schema.CheckoutFieldsDefinition {
    /**
     * The four instances hold no state and behave the same.
     */
    public static final AdStateParser SOURCE_A = new AdStateParser();
    public static final AdStateParser SOURCE_B = new AdStateParser();
    public static final AdStateParser SOURCE_C = new AdStateParser();
    public static final AdStateParser SOURCE_D = new AdStateParser();

    @Override
    public void define(Schema.CheckoutQuery query) {
        query.startField("ready");
        query.startField("createdAt");
        query.startField("completedAt");
    }

    /**
     * Unlike JsonShape, this returns null when the cursor has no rows.
     */
    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
    }

    public Extractor[] createStreamExtractors() {
        Extractor[] extractorArray = new Extractor[]{new StreamExtractor()};
        return extractorArray;
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return createStreamExtractors();
    }

    /**
     * Every listener receives a playback error that wraps a timeout exception.
     */
    @Override
    public void invoke(Object obj) {
        Player.c_2 listener = (Player.c_2) obj;
        listener.p(ExoPlaybackException.c(new ExoTimeoutException(1), 1003));
    }

    /**
     * Rebuilds an AdPlaybackState from a bundle using the keys AdPlaybackState.b(1) to b(4).
     */
    @Override
    public com.google.android.exoplayer2.f_2 d(Bundle bundle) {
        ArrayList parcelableArrayList = bundle.getParcelableArrayList(AdPlaybackState.b(1));
        AdPlaybackState.a_2[] adGroups;
        // A missing list gives an empty ad group array rather than null.
        if (parcelableArrayList == null) {
            adGroups = new AdPlaybackState.a_2[0];
        } else {
            adGroups = new AdPlaybackState.a_2[parcelableArrayList.size()];
            for (int i = 0; i < parcelableArrayList.size(); i++) {
                com.google.android.exoplayer2.f_2.a_2<AdPlaybackState.a_2> creator = AdPlaybackState.a_2.n;
                Bundle groupBundle = (Bundle) parcelableArrayList.get(i);
                // Each list entry must be a Bundle, and the creator must be an AdGroupCreator, or
                // the cast fails.
                adGroups[i] = (AdPlaybackState.a_2) ((AdGroupCreator) creator).d(groupBundle);
            }
        }
        // A missing resume position defaults to 0. A missing duration defaults to Long.MIN_VALUE +
        // 1, ExoPlayer's unset time.
        long resumePositionUs = bundle.getLong(AdPlaybackState.b(2), 0L);
        long durationUs = bundle.getLong(AdPlaybackState.b(3), -9223372036854775807L);
        // A missing removed group count reads as 0.
        int removedGroupCount = bundle.getInt(AdPlaybackState.b(4));
        return new AdPlaybackState(null, adGroups, resumePositionUs, durationUs, removedGroupCount);
    }
}
