/*
 * Hides a cart web view client's progress bar when run. The action code picks the branch, but 4
 * and every other value take the same path.
 */
package analytics;

import android.view.View;

/** Lambda holder. 4: a guest's web checkout was fetched again: its progress goes away. */
public final class CheckoutProgressHideRunnable implements Runnable {
    public final Object target;
    public final int action;

    public CheckoutProgressHideRunnable(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 4:
            default:
                // The target must be a CartWebViewClient2; any other object throws
                // ClassCastException here.
                CartWebViewClient2 client = (CartWebViewClient2) target;
                // A client whose progress bar is null is left untouched.
                if (client.progressBar != null) {
                    client.progressBar.setVisibility(View.GONE);
                }
        }
    }
}
