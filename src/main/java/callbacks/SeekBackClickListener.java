package callbacks;

import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;

/** A showcase video's rewind: skips back by the player's seek-back step button (3). */
public class SeekBackClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    public SeekBackClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 3:
                ((ExoPlayer) target).seekBack();
                break;
        }
    }
}
