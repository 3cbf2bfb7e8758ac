package activity.callbacks;

import android.view.View;

import analytics.CartWebViewClient2;

/**
 * After the thank-you page's progress: the progress goes away and ActivityStarter's default case
 * runs (the web checkout closes and the home opens with "from").
 */
public final class HideProgressRunnable implements Runnable {
    public final CartWebViewClient2 client;
    public final int action;

    public HideProgressRunnable(CartWebViewClient2 client, int action) {
        this.client = client;
        this.action = action;
    }

    @Override
    public void run() {
        if (client.progressBar != null) {
            client.progressBar.setVisibility(View.GONE);
        }
        new ActivityStarter(client, action).run();
    }
}
