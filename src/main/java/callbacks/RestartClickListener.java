/*
 * Restarts a showcase video from its beginning when its restart button is tapped.
 */
package callbacks;

import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;

/** A showcase video's restart: plays from the start button (4). */
public class RestartClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public RestartClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            // seekTo(0) moves to the start and setPlayWhenReady(true) resumes playback, so a
            // paused or ended video plays again from the beginning.
            case 4:
                ((ExoPlayer) target).seekTo(0);
                ((ExoPlayer) target).setPlayWhenReady(true);
                break;
        }
    }
}
