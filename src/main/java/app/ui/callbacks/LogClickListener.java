package app.ui.callbacks;

import android.view.View;

/**
 * Shared no-op listener for views that must take clicks without acting on them.
 */
public final class LogClickListener implements View.OnClickListener {
    public static final LogClickListener INSTANCE = new LogClickListener();

    @Override
    public final void onClick(View view) {
        // Clicks are consumed without further action.
    }
}
