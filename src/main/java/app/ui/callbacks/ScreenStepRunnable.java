package app.ui.callbacks;

import com.belrito.base.activity.CommonLoginActivity;

/** A screen step run on the UI thread: type chooses the step, target is the screen. */
public final class ScreenStepRunnable implements Runnable {
    public final Object target;
    public final int type;

    public ScreenStepRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 3:
                // Login failed: the login screen reports it.
                ((CommonLoginActivity) target).onLoginError();
                break;
            case 6:
                // A footer page has loaded: its spinner goes.
                ((FooterWebViewClient) target).fragment.loadingView.setVisibility(android.view.View.GONE);
                break;
            case 8:
                // A link of the dialog was opened: the dialog closes.
                ((analytics.DialogHolder) target).dialogBuilder.dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
