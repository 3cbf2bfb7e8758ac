package screens;

import android.view.View;

/** Hides a countdown's layout once its timer has ended. */
public class CountdownTimerListener implements analytics.Refreshable {
    public final View view;

    public CountdownTimerListener(View view) {
        this.view = view;
    }

    @Override
    public void refresh() {
        view.setVisibility(View.GONE);
    }
}
