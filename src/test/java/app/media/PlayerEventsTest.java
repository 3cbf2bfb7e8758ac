/*
 * Tests the app's player event senders through ExoPlayer's ListenerSet, and the Bundleable
 * creators that rebuild media objects from a Bundle. Each event test builds a ListenerSet on the
 * main looper with a no-op iteration-finished callback and adds one Player.Listener that records
 * its calls as strings. It then calls sendEvent with one of the app's senders and checks the
 * recorded strings. No looper idle comes between sendEvent and the assertions. The creator tests
 * bundle a fully built object and expect fromBundle to return an equal one.
 */
package app.media;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.StarRating;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Player events through ExoPlayer's ListenerSet, and the Bundleable creators. */
@RunWith(RobolectricTestRunner.class)
public class PlayerEventsTest {

  @Test public void playWhenReadyChangeReachesPlayerListeners() {
    List<String> calls = new ArrayList<>();
    ListenerSet<Player.Listener> listeners =
        new ListenerSet<>(Looper.getMainLooper(), Clock.DEFAULT, (listener, flags) -> { });
    listeners.add(new Player.Listener() {
      @Override public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        calls.add(playWhenReady + "/" + reason);
      }
    });

    // PlaybackInfo holds an empty timeline, playWhenReady true, state READY and no suppression;
    // the sender is expected to pass playWhenReady and the given reason to onPlayWhenReadyChanged.
    listeners.sendEvent(Player.EVENT_PLAY_WHEN_READY_CHANGED, new PlayerStateSender(
        new PlaybackInfo(Timeline.EMPTY, true, Player.STATE_READY, Player.PLAYBACK_SUPPRESSION_REASON_NONE),
        Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST));

    // For example, a user request is recorded as "true/" followed by that reason constant.
    assertEquals(List.of("true/" + Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST), calls);
  }

  @Test public void mediaMetadataCreatorRestoresBundledMetadata() {
    // Sets many kinds of field, including artwork bytes with a picture type, a star rating, a
    // track number and a year, so the round trip exercises more than the text fields.
    MediaMetadata metadata = new MediaMetadata.Builder()
        .setTitle("Linen shirt")
        .setArtist("Belrito")
        .setArtworkData(new byte[] {1, 2, 3}, MediaMetadata.PICTURE_TYPE_FRONT_COVER)
        .setArtworkUri(Uri.parse("https://shop.test/shirt.jpg"))
        .setUserRating(new StarRating(5, 4f))
        .setTrackNumber(2)
        .setIsPlayable(true)
        .setReleaseYear(2023)
        .setGenre("Fashion")
        .build();

    // A creator that dropped or misread any field set above would produce metadata that is not
    // equal to the original.
    assertEquals(metadata, MediaMetadataFactory.TYPE_0.fromBundle(metadata.toBundle()));
  }

  @Test public void liveConfigurationCreatorRestoresBundledValuesAndDefaultsTheRest() {
    MediaItem.LiveConfiguration config = new MediaItem.LiveConfiguration.Builder()
        .setTargetOffsetMs(4000).setMinOffsetMs(1000).setMaxPlaybackSpeed(1.5f).build();

    // Bundled values come back unchanged, and an empty Bundle must yield UNSET, so every missing
    // key falls back to its default.
    assertEquals(config, ExtractorFactory.TYPE_0.fromBundle(config.toBundle()));
    assertEquals(MediaItem.LiveConfiguration.UNSET, ExtractorFactory.TYPE_0.fromBundle(new Bundle()));
  }

  @Test public void shuffleAndTimelineChangesReachPlayerListeners() {
    List<String> calls = new ArrayList<>();
    ListenerSet<Player.Listener> listeners =
        new ListenerSet<>(Looper.getMainLooper(), Clock.DEFAULT, (listener, flags) -> { });
    listeners.add(new Player.Listener() {
      @Override public void onShuffleModeEnabledChanged(boolean enabled) {
        calls.add("shuffle " + enabled);
      }
      @Override public void onTimelineChanged(Timeline timeline, int reason) {
        calls.add((timeline == Timeline.EMPTY) + " " + reason);
      }
    });

    // The boolean sender is expected to call onShuffleModeEnabledChanged with the value it was
    // given.
    listeners.sendEvent(Player.EVENT_SHUFFLE_MODE_ENABLED_CHANGED, new BooleanPlayerEventSender(true));
    // The timeline sender passes the PlaybackInfo's timeline and the given reason; the listener
    // records whether that timeline is Timeline.EMPTY.
    listeners.sendEvent(Player.EVENT_TIMELINE_CHANGED, new PlayerEventSender(
        new PlaybackInfo(Timeline.EMPTY, false, Player.STATE_IDLE, Player.PLAYBACK_SUPPRESSION_REASON_NONE),
        Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE));

    // The two entries appear in send order: "shuffle true", then "true" followed by the
    // source-update reason.
    assertEquals(List.of("shuffle true", "true " + Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE), calls);
  }
}
