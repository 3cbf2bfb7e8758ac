package app.core;

import android.os.Bundle;

import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

/**
 * Builds an AdPlaybackState from its parts. ExoPlayer 2.19 keeps that constructor private, so the
 * parts go through the public bundle creator, with the same keys.
 */
final class AdStates {
    private AdStates() {
    }

    static AdPlaybackState create(AdPlaybackState.AdGroup[] adGroups, long adResumePositionUs, long contentDurationUs,
            int removedAdGroupCount) {
        ArrayList<Bundle> groupBundles = new ArrayList<>();
        for (AdPlaybackState.AdGroup adGroup : adGroups) {
            groupBundles.add(adGroup.toBundle());
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(Util.intToStringMaxRadix(1), groupBundles);
        bundle.putLong(Util.intToStringMaxRadix(2), adResumePositionUs);
        bundle.putLong(Util.intToStringMaxRadix(3), contentDurationUs);
        bundle.putInt(Util.intToStringMaxRadix(4), removedAdGroupCount);
        return AdPlaybackState.CREATOR.fromBundle(bundle);
    }
}
