/*
 * Switches the ExoPlayer between silent and full volume on each click, then loads the matching
 * mute or unmute icon into muteIcon. The icon is loaded through ImageLoader, using the container's
 * context, standard load options and full disk caching.
 */
package analytics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.exoplayer2.ExoPlayer;

import com.belrito.R;
import cache.DiskCacheMode;
import imageloader.ImageLoader;
import imageloader.ImageRequest;
import imageloader.ImageRequestManager;
import imageopts.LoadOptions;

/**
 * MuteToggleClickListener toggles the player's volume between 0 and 1 and changes the mute
 * icon accordingly.
 *
 */
public final class MuteToggleClickListener implements View.OnClickListener {
    public final ExoPlayer player;

    public final ViewGroup container;

    public final ImageView muteIcon;

    public MuteToggleClickListener(
            final ExoPlayer player, final ViewGroup container, final ImageView muteIcon) {
        this.player = player;
        this.container = container;
        this.muteIcon = muteIcon;
    }

    @Override
    public final void onClick(View v) {
        // Any volume above zero goes to 0 and zero goes to 1. For example, 0.5 becomes 0 and 0
        // becomes 1, so a partial volume is not restored.
        player.setVolume(player.getVolume() > 0.0f ? 0.0f : 1.0f);
        ImageRequestManager requestCreator =
                ImageLoader.with(
                        container.getContext());
        // The volume is read again after the toggle, so a player just unmuted shows
        // video_unmute_btn.
        ImageRequest requestBuilder =
                requestCreator.load(
                        player.getVolume() > 0.0f ? R.drawable.video_unmute_btn : R.drawable.video_mute_btn);
        requestBuilder.apply(LoadOptions.STANDARD);
        requestBuilder.diskCacheMode =
                DiskCacheMode.ALL;
        requestBuilder.into(muteIcon);
    }
}
