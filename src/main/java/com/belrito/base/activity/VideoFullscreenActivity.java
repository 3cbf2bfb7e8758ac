/*
 * The screen's single player is built in onCreate, attached to a full-screen PlayerView, fed the
 * video when one is given, read for its position on back, and released on destroy.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belrito.base.model.Media;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays a product video full screen (extra "media") from "media_position" (ms); going back returns the
 * position reached as "media_position".
 */
public class VideoFullscreenActivity extends BelritoBaseActivity {
    private ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerView playerView = new PlayerView(this);
        setContentView(playerView);
        Media media = (Media) getIntent().getSerializableExtra("media");
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        // Without a "media" extra the player stays empty and nothing plays.
        if (media != null) {
            player.setMediaItem(MediaItem.fromUri(media.getUrl()));
            // The seek comes before prepare so playback begins at the passed position; a missing
            // extra starts at 0.
            player.seekTo(getIntent().getLongExtra("media_position", 0L));
            player.prepare();
            player.play();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the parent's back handling finishes the screen, so the caller
        // receives it.
        setResult(RESULT_OK, new Intent().putExtra("media_position", player.getCurrentPosition()));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The player is released only here, when the screen is destroyed.
        player.release();
        super.onDestroy();
    }
}
