/*
 * Opens a URL through AppUtils.openUrl, passing a ScreenStepRunnable of type 8 for the same dialog
 * holder. The holder's context must be an Activity, or the cast throws.
 */
package analytics;

import android.app.Activity;
import app.ui.callbacks.ScreenStepRunnable;

public final class OpenDeepLinkRunnable implements Runnable {
    public final DialogHolder dialogOwner;
    public final String url;

    @Override
    public final void run() {
        AppUtils.openUrl((Activity) dialogOwner.context, new ScreenStepRunnable(dialogOwner, 8), url);
    }

    public OpenDeepLinkRunnable(DialogHolder dialogHolder, String url) {
        this.dialogOwner = dialogHolder;
        this.url = url;
    }
}
