package callbacks;

import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;

/** A showcase video's fast-forward: skips ahead by the player's seek-forward step button (7). */
public class SeekForwardClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public SeekForwardClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 7:
                ((ExoPlayer) target).seekForward();
                break;
        }
    }
}
