package screens;

import android.view.View;

/** Hides a countdown's layout once its timer has ended. */
public class CountdownTimerListener {
    public final View view;

    public CountdownTimerListener(View view) {
        this.view = view;
    }

    public void onFinish() {
        view.setVisibility(View.GONE);
    }
}
