package app.listener;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.ListenerSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's analytics events, sent through ExoPlayer's ListenerSet to a listener. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

  private final AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(
      5L, Timeline.EMPTY, 0, null, 0L, Timeline.EMPTY, 0, null, 0L, 0L);
  private final List<Object[]> calls = new ArrayList<>();

  private void send(ListenerSet.Event event) {
    ListenerSet<AnalyticsListener> listeners =
        new ListenerSet<>(Looper.getMainLooper(), Clock.DEFAULT, (listener, flags) -> { });
    listeners.add(new AnalyticsListener() {
      @Override public void onLoadError(EventTime time, LoadEventInfo info, MediaLoadData data,
          IOException error, boolean wasCanceled) {
        calls.add(new Object[] {"loadError", time, info, data, error, wasCanceled});
      }
      @Override public void onTracksChanged(EventTime time, Tracks tracks) {
        calls.add(new Object[] {"tracks", time, tracks});
      }
    });
    listeners.sendEvent(C.INDEX_UNSET, event);
  }

  @Test public void loadErrorReachesTheListenerWithItsArguments() {
    LoadEventInfo info = new LoadEventInfo(1L, new DataSpec(Uri.parse("https://shop.test/v.mp4")), 10L);
    MediaLoadData data = new MediaLoadData(C.DATA_TYPE_MEDIA);
    IOException error = new IOException("gone");

    send(new LoadErrorDispatcher(eventTime, info, data, error, true));

    assertEquals(1, calls.size());
    assertArrayEquals(new Object[] {"loadError", eventTime, info, data, error, true}, calls.get(0));
  }

  @Test public void tracksChangedMarksOnlyTheSelectedTrack() {
    TrackGroup video = new TrackGroup(
        new Format.Builder().setSampleMimeType("video/avc").setHeight(720).build(),
        new Format.Builder().setSampleMimeType("video/avc").setHeight(1080).build());
    TrackGroup audio = new TrackGroup(new Format.Builder().setSampleMimeType("audio/mp4a-latm").build());

    send(new MediaLoadDispatcher(eventTime, new TrackGroupArray(video, audio),
        new TrackSelectionArray(new FixedTrackSelection(video, 1), null)));

    Tracks tracks = (Tracks) calls.get(0)[2];
    assertSame(eventTime, calls.get(0)[1]);
    assertEquals(2, tracks.getGroups().size());
    assertFalse(tracks.getGroups().get(0).isTrackSelected(0));
    assertTrue(tracks.getGroups().get(0).isTrackSelected(1));
    assertFalse(tracks.getGroups().get(1).isSelected());
    assertTrue(tracks.isTypeSelected(C.TRACK_TYPE_VIDEO));
  }
}
