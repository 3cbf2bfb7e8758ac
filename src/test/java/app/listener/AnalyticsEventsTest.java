/*
 * Tests the player's analytics dispatchers by sending each one through a new ExoPlayer ListenerSet
 * that holds one recording AnalyticsListener. send() builds the set on the main looper, adds the
 * listener and sends the event, and every overridden callback appends its name and arguments to
 * calls. The tests compare those records with the arguments each dispatcher was built from. They
 * cover a load error, a tracks change built from a group array and a selection array, and one send
 * for each of twelve other dispatchers.
 */
package app.listener;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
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
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's analytics events, sent through ExoPlayer's ListenerSet to a listener. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

  /**
   * Realtime 5 ms, empty timelines and zero positions. The same instance must come back in each
   * record.
   */
  private final AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(
      5L, Timeline.EMPTY, 0, null, 0L, Timeline.EMPTY, 0, null, 0L, 0L);
  /**
   * One entry per callback, the name first and then its arguments. It is shared by all sends
   * within a test.
   */
  private final List<Object[]> calls = new ArrayList<>();

  private void send(ListenerSet.Event event) {
    // The iteration-finished callback does nothing, so only the sent event itself is recorded.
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
      // Varargs helper so each one-line override records its name and arguments the same way.
      private void add(Object... call) { calls.add(call); }
      // Both overloads record under the same name, so the expected list shows which ones a
      // dispatcher calls.
      @Override public void onAudioInputFormatChanged(EventTime t, Format f) { add("audio", t, f); }
      @Override public void onAudioInputFormatChanged(EventTime t, Format f, DecoderReuseEvaluation e) { add("audio", t, f, e); }
      @Override public void onVideoInputFormatChanged(EventTime t, Format f) { add("video", t, f); }
      @Override public void onVideoInputFormatChanged(EventTime t, Format f, DecoderReuseEvaluation e) { add("video", t, f, e); }
      @Override public void onVideoFrameProcessingOffset(EventTime t, long offset, int frames) { add("offset", t, offset, frames); }
      @Override public void onMediaItemTransition(EventTime t, MediaItem item, int reason) { add("item", t, item, reason); }
      @Override public void onPlaybackStateChanged(EventTime t, int state) { add("state", t, state); }
      @Override public void onLoadCompleted(EventTime t, LoadEventInfo i, MediaLoadData d) { add("loaded", t, i, d); }
      @Override public void onLoadStarted(EventTime t, LoadEventInfo i, MediaLoadData d) { add("loading", t, i, d); }
      @Override public void onLoadCanceled(EventTime t, LoadEventInfo i, MediaLoadData d) { add("canceled", t, i, d); }
      @Override public void onVolumeChanged(EventTime t, float volume) { add("volume", t, volume); }
      @Override public void onAudioPositionAdvancing(EventTime t, long ms) { add("advancing", t, ms); }
      @Override public void onRepeatModeChanged(EventTime t, int mode) { add("repeat", t, mode); }
      @Override public void onPositionDiscontinuity(EventTime t, int reason) { add("jump", t, reason); }
      @Override public void onPositionDiscontinuity(EventTime t, Player.PositionInfo from, Player.PositionInfo to, int reason) {
        add("jump", t, from, to, reason);
      }
    });
    // Sends with no event flag. Calls are read straight after send, so delivery is expected to
    // finish inside this call.
    listeners.sendEvent(C.INDEX_UNSET, event);
  }

  @Test public void loadErrorReachesTheListenerWithItsArguments() {
    // Load task id 1 at realtime 10 ms.
    LoadEventInfo info = new LoadEventInfo(1L, new DataSpec(Uri.parse("https://shop.test/v.mp4")), 10L);
    MediaLoadData data = new MediaLoadData(C.DATA_TYPE_MEDIA);
    IOException error = new IOException("gone");

    send(new LoadErrorDispatcher(eventTime, info, data, error, true));

    assertEquals(1, calls.size());
    // Every argument, wasCanceled included, is passed through as the same object.
    assertArrayEquals(new Object[] {"loadError", eventTime, info, data, error, true}, calls.get(0));
  }

  @Test public void tracksChangedMarksOnlyTheSelectedTrack() {
    // Two video tracks at 720 and 1080 lines and one audio track. The selection picks video index
    // 1 and gives audio a null selection.
    TrackGroup video = new TrackGroup(
        new Format.Builder().setSampleMimeType("video/avc").setHeight(720).build(),
        new Format.Builder().setSampleMimeType("video/avc").setHeight(1080).build());
    TrackGroup audio = new TrackGroup(new Format.Builder().setSampleMimeType("audio/mp4a-latm").build());

    send(new MediaLoadDispatcher(eventTime, new TrackGroupArray(video, audio),
        new TrackSelectionArray(new FixedTrackSelection(video, 1), null)));

    Tracks tracks = (Tracks) calls.get(0)[2];
    assertSame(eventTime, calls.get(0)[1]);
    assertEquals(2, tracks.getGroups().size());
    // Only index 1 of the video group is marked selected, and the audio group has no selected
    // track.
    assertFalse(tracks.getGroups().get(0).isTrackSelected(0));
    assertTrue(tracks.getGroups().get(0).isTrackSelected(1));
    assertFalse(tracks.getGroups().get(1).isSelected());
    assertTrue(tracks.isTypeSelected(C.TRACK_TYPE_VIDEO));
  }

  @Test public void eachDispatcherCallsItsListenerMethodsWithItsArguments() {
    Format format = new Format.Builder().setSampleMimeType("video/avc").build();
    // Old and new format are the same, reused without reconfiguration.
    DecoderReuseEvaluation reuse = new DecoderReuseEvaluation("c2.avc", format, format,
        DecoderReuseEvaluation.REUSE_RESULT_YES_WITHOUT_RECONFIGURATION, 0);
    LoadEventInfo info = new LoadEventInfo(2L, new DataSpec(Uri.parse("https://shop.test/v.mp4")), 20L);
    MediaLoadData data = new MediaLoadData(C.DATA_TYPE_MEDIA);
    MediaItem item = MediaItem.fromUri("https://shop.test/v.mp4");
    // Same item at 1,000 ms and 6,000 ms, a seek from 1 s to 6 s.
    Player.PositionInfo from = new Player.PositionInfo(null, 0, item, null, 0, 1000L, 1000L, -1, -1);
    Player.PositionInfo to = new Player.PositionInfo(null, 0, item, null, 0, 6000L, 6000L, -1, -1);

    // Sends run in order and each appends to calls, so the expected list follows send order.
    send(new DecoderInitDispatcher(eventTime, format, reuse));
    send(new DecoderInputDispatcher(eventTime, format, reuse));
    send(new DurationIndexDispatcher(eventTime, 250L, 3));
    send(new FormatChangeDispatcher(eventTime, item, Player.MEDIA_ITEM_TRANSITION_REASON_AUTO));
    send(new IntEventDispatcher(eventTime, Player.STATE_READY));
    send(new LoadStartedDispatcher(eventTime, info, data));
    send(new LoadCompletedDispatcher(eventTime, info, data));
    send(new BitmapCallbackDispatcher(eventTime, info, data));
    send(new PlaybackSpeedDispatcher(eventTime, 0.5f));
    send(new PositionDispatcher(eventTime, 1234L));
    send(new SimpleIntDispatcher(eventTime, Player.REPEAT_MODE_ALL));
    send(new TrackSelectionDispatcher(eventTime, Player.DISCONTINUITY_REASON_SEEK, from, to));

    // Fifteen records from twelve sends, because the two decoder dispatchers and the discontinuity
    // one each reach both overloads. The names show what each call reached. For example,
    // PlaybackSpeedDispatcher's 0.5f arrives as a volume change and BitmapCallbackDispatcher as a
    // cancelled load.
    List<List<Object>> expected = Arrays.asList(
        Arrays.asList("audio", eventTime, format), Arrays.asList("audio", eventTime, format, reuse),
        Arrays.asList("video", eventTime, format), Arrays.asList("video", eventTime, format, reuse),
        Arrays.asList("offset", eventTime, 250L, 3),
        Arrays.asList("item", eventTime, item, Player.MEDIA_ITEM_TRANSITION_REASON_AUTO),
        Arrays.asList("state", eventTime, Player.STATE_READY),
        Arrays.asList("loading", eventTime, info, data), Arrays.asList("loaded", eventTime, info, data),
        Arrays.asList("canceled", eventTime, info, data),
        Arrays.asList("volume", eventTime, 0.5f), Arrays.asList("advancing", eventTime, 1234L),
        Arrays.asList("repeat", eventTime, Player.REPEAT_MODE_ALL),
        Arrays.asList("jump", eventTime, Player.DISCONTINUITY_REASON_SEEK),
        Arrays.asList("jump", eventTime, from, to, Player.DISCONTINUITY_REASON_SEEK));
    List<List<Object>> got = new ArrayList<>();
    for (Object[] call : calls) {
      // Arrays become lists so assertEquals compares contents rather than array identity.
      got.add(Arrays.asList(call));
    }
    assertEquals(expected, got);
  }
}
