/*
 * Tests the home showcase's video section and the fullscreen player against servers that the class
 * rule starts once for the whole class. The first test opens the home through the launcher and
 * finds the video section by its type. It checks the section's texts, its height and the player
 * settings, then plays the served file and drives the controls by their ExoPlayer ids. The second
 * test starts the fullscreen activity directly with a media address and a start position. It
 * checks that playback starts from that position and that pressing back returns the position
 * reached.
 */
package com.belrito.base.fragment;

import static com.belrito.base.fragment.StandinHome.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.VideoFullscreenActivity;
import com.belrito.base.model.Media;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;


/** The home showcase's video section, playing the backend stand-in's media file, and the fullscreen player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShowcaseVideoTest {
    /**
     * Before the first test this sets StandinHome's static storefront and backend servers, and
     * after the last test it stops both.
     */
    @ClassRule
    public static final ExternalResource SERVERS = StandinHome.servers();

    @Test
    public void videoSectionPlaysTheServedFileWithItsControls() {
        // launch goes through the launcher, and shown returns the fragment that sits in the home's
        // container.
        CommonShowcaseFragment showcase = StandinHome.shown(StandinHome.launch());
        // The test waits until every section has a bound row, so findViewHolderForAdapterPosition
        // below is not null for the video index; the 4000dp-high screen is what lets every row be
        // laid out.
        await(() -> showcase.adapter != null && showcase.recyclerView.getChildCount() == showcase.adapter.getItemCount());
        // A linear scan that leaves video at the index of the first section whose type is
        // SHOWCASE_VIDEO.
        int video = 0;
        while (!"SHOWCASE_VIDEO".equals(showcase.adapter.sections.get(video).getType())) {
            video++;
        }
        View row = showcase.recyclerView.findViewHolderForAdapterPosition(video).itemView;
        PlayerView view = row.findViewById(R.id.showcase_video_player);
        ExoPlayer player = (ExoPlayer) view.getPlayer();

        // built from the section: titles, height from the aspect ratio, FILL, loop, muted, autoplay on the single showcase
        assertEquals("Linen in motion", ((TextView) row.findViewById(R.id.itemTitleTv)).getText().toString());
        assertEquals("The summer edit", ((TextView) row.findViewById(R.id.action_title_tv)).getText().toString());
        View frame = row.findViewById(R.id.player_layout);
        // The height comes from the width at an aspect ratio of 1.7778; for example, a frame 400
        // pixels wide gives (int)(400 / 1.7778f) = 224.
        assertEquals((int) (frame.getWidth() / 1.7778f), frame.getHeight());
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.getResizeMode());
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        // A volume of 0 is the muted start.
        assertEquals(0f, player.getVolume(), 0);

        // the served file plays; the thumbnail and the play button give way
        await(player::isPlaying);
        // ExoPlayer reports the duration in milliseconds, so a 24-second file gives 24_000.
        assertEquals(24_000, player.getDuration());
        assertEquals(View.GONE, view.findViewById(R.id.showcase_video_player_thumbnail).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.play_button).getVisibility());
        View restart = view.findViewById(R.id.exo_restart_btn);
        assertEquals(View.VISIBLE, restart.getVisibility());

        // the controls carry ExoPlayer's own ids
        player.pause();
        // The player is paused at a known position so that each control's effect is an exact
        // number.
        player.seekTo(4_000);
        view.findViewById(R.id.exo_ffwd).performClick();
        // Fast forward adds 15 s: 4_000 + 15_000 = 19_000.
        assertEquals(19_000, player.getCurrentPosition());
        view.findViewById(R.id.exo_rew).performClick();
        // Rewind takes off 5 s: 19_000 - 5_000 = 14_000.
        assertEquals(14_000, player.getCurrentPosition());
        restart.performClick();
        // Restart seeks to 0 and, as the next line checks, leaves the player set to play.
        assertEquals(0, player.getCurrentPosition());
        assertTrue(player.getPlayWhenReady());
        View mute = view.findViewById(R.id.exo_volume_icon);
        // The mute icon toggles the volume, from 0 to 1 and back to 0 on the second click.
        mute.performClick();
        assertEquals(1f, player.getVolume(), 0);
        mute.performClick();
        assertEquals(0f, player.getVolume(), 0);
        // The duration text is filled in asynchronously after the controller is shown, so the test
        // waits for 24_000 ms formatted as "00:24".
        view.showController();
        TextView duration = view.findViewById(R.id.exo_duration);
        await(() -> "00:24".equals(duration.getText().toString()));
    }

    @Test
    public void fullscreenPlaysFromThePositionAndGivesBackWhereItIs() {
        // The intent carries the backend's served file as VIDEO media and a start position of 9 s,
        // passed as a long.
        Intent intent = new Intent(BelritoApplication.instance, VideoFullscreenActivity.class)
                .putExtra("media", new Media(StandinHome.backend.basePath() + "/media/showcase.mp4", "VIDEO"))
                .putExtra("media_position", 9_000L);
        VideoFullscreenActivity fullscreen = Robolectric.buildActivity(VideoFullscreenActivity.class, intent).setup().get();
        // The player view is the first child of the activity's content view.
        ExoPlayer player = (ExoPlayer) ((PlayerView) ((ViewGroup) fullscreen.findViewById(android.R.id.content)).getChildAt(0)).getPlayer();

        await(player::isPlaying);
        assertEquals(24_000, player.getDuration());
        // The check uses >= because playback may already be past 9 s when it is read.
        assertTrue(player.getCurrentPosition() >= 9_000);
        player.pause();
        // After the pause the position stops moving, so it can be compared exactly with the one
        // handed back.
        long reached = player.getCurrentPosition();
        fullscreen.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(fullscreen).getResultCode());
        // The default of -1 makes the check fail if the media_position extra is missing.
        assertEquals(reached, shadowOf(fullscreen).getResultIntent().getLongExtra("media_position", -1));
    }
}
