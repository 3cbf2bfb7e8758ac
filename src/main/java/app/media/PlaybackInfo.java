package app.media;

import com.google.android.exoplayer2.Timeline;

/**
 * The player's state as its listener events read it: ExoPlayer keeps this in its package-private
 * PlaybackInfo, so the events here carry their own.
 */
public final class PlaybackInfo {
    public final Timeline timeline;
    public final boolean playWhenReady;
    public final int playbackState;
    public final int suppressionReason;

    public PlaybackInfo(Timeline timeline, boolean playWhenReady, int playbackState, int suppressionReason) {
        this.timeline = timeline;
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
        this.suppressionReason = suppressionReason;
    }
}
