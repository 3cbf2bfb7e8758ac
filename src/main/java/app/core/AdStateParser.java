/*
 * One stateless object that serves several unrelated callback roles. It requests three checkout
 * fields in a query and reads a single long from a cursor. It also supplies an Ogg-only extractor
 * list, reports a release timeout to a player listener and rebuilds an ad playback state from a
 * bundle. The methods share no state, so which role runs depends only on the interface through
 * which the object is called.
 */
package app.core;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;

import java.util.ArrayList;
import java.util.Map;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.util.ListenerSet;
import shopify.ShopifyModels;

public final class AdStateParser
implements EventStore.Function,
ListenerSet.Event,
ExtractorsFactory,
com.google.android.exoplayer2.Bundleable.Creator,
ShopifyModels.CheckoutQueryDefinition,
ShopifyModels.CheckoutFieldsDefinition {
    /**
     * The class has no fields, so all four instances behave identically and differ only in
     * identity.
     */
    public static final AdStateParser SOURCE_A = new AdStateParser();
    public static final AdStateParser SOURCE_B = new AdStateParser();
    public static final AdStateParser SOURCE_C = new AdStateParser();
    public static final AdStateParser SOURCE_D = new AdStateParser();

    @Override
    public void define(ShopifyModels.CheckoutFields query) {
        // Requests these three checkout fields in this order, with no arguments.
        query.startField("ready");
        query.startField("createdAt");
        query.startField("completedAt");
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        // Only the first column of the next row is read. An empty cursor yields null rather than
        // zero, so callers must handle a missing value. The cursor is not closed here.
        return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
    }

    public Extractor[] createExtractors() {
        // A new array holding a new OggExtractor is built on each call, so callers never share
        // extractor instances.
        Extractor[] extractorArray = new Extractor[]{new OggExtractor()};
        return extractorArray;
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The URI and map are ignored, and the result matches the no-argument form.
        return createExtractors();
    }

    @Override
    public void invoke(Object obj) {
        Player.Listener listener = (Player.Listener) obj;
        // The listener receives a playback error of the unexpected type that wraps a timeout
        // raised during release, tagged with the timeout error code.
        listener.onPlayerError(ExoPlaybackException.createForUnexpected(new ExoTimeoutException(ExoTimeoutException.TIMEOUT_OPERATION_RELEASE), PlaybackException.ERROR_CODE_TIMEOUT));
    }

    /**
     * Rebuilds an AdPlaybackState from a bundle using the keys 1 to 4 in radix 36.
     */
    @Override
    public com.google.android.exoplayer2.Bundleable fromBundle(Bundle bundle) {
        ArrayList parcelableArrayList = bundle.getParcelableArrayList(Util.intToStringMaxRadix(1));
        AdPlaybackState.AdGroup[] adGroups;
        // A missing ad-group list gives an empty array instead of null, so the rebuilt state has
        // zero groups.
        if (parcelableArrayList == null) {
            adGroups = new AdPlaybackState.AdGroup[0];
        } else {
            adGroups = new AdPlaybackState.AdGroup[parcelableArrayList.size()];
            for (int i = 0; i < parcelableArrayList.size(); i++) {
                com.google.android.exoplayer2.Bundleable.Creator<AdPlaybackState.AdGroup> creator = AdPlaybackState.AdGroup.CREATOR;
                Bundle groupBundle = (Bundle) parcelableArrayList.get(i);
                // Each list entry must be a Bundle, or the cast fails.
                adGroups[i] = creator.fromBundle(groupBundle);
            }
        }
        // An absent resume position defaults to 0 and an absent duration to TIME_UNSET. An absent
        // removed-group count falls back to getInt's default of 0.
        long resumePositionUs = bundle.getLong(Util.intToStringMaxRadix(2), 0L);
        long durationUs = bundle.getLong(Util.intToStringMaxRadix(3), C.TIME_UNSET);
        int removedGroupCount = bundle.getInt(Util.intToStringMaxRadix(4));
        return AdStates.create(adGroups, resumePositionUs, durationUs, removedGroupCount);
    }
}
