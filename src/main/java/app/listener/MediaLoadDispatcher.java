package app.listener;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Captures an event time, a TrackGroupArray and a TrackSelectionArray so invoke can hand the
 * event time and the tracks they describe to onTracksChanged on any AnalyticsListener target.
 */
public final class MediaLoadDispatcher implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final TrackGroupArray trackGroups;
    public final TrackSelectionArray trackSelections;

    public MediaLoadDispatcher(AnalyticsListener.EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        this.eventTime = eventTime;
        this.trackGroups = trackGroups;
        this.trackSelections = trackSelections;
    }

    @Override
    public final void invoke(Object target) {
        AnalyticsListener.EventTime eventTime = this.eventTime;
        TrackGroupArray trackGroups = this.trackGroups;
        TrackSelectionArray trackSelections = this.trackSelections;
        ((AnalyticsListener) target).onTracksChanged(eventTime, toTracks(trackGroups, trackSelections));
    }

    /**
     * ExoPlayer 2.19 reports tracks as one Tracks value: each group of the array, with each track
     * marked selected when a selection on that group includes it.
     */
    private static Tracks toTracks(TrackGroupArray groups, TrackSelectionArray selections) {
        List<Tracks.Group> trackGroups = new ArrayList<>();
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            int[] support = new int[group.length];
            boolean[] selected = new boolean[group.length];
            Arrays.fill(support, C.FORMAT_HANDLED);
            for (int s = 0; s < selections.length; s++) {
                TrackSelection selection = selections.get(s);
                if (selection != null && selection.getTrackGroup().equals(group)) {
                    for (int t = 0; t < group.length; t++) {
                        selected[t] |= selection.indexOf(t) != C.INDEX_UNSET;
                    }
                }
            }
            trackGroups.add(new Tracks.Group(group, false, support, selected));
        }
        return new Tracks(trackGroups);
    }
}
