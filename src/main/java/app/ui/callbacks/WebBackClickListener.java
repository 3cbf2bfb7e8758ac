/*
 * A click listener with two roles, chosen by kind. Kind 0 steps the URL fragment's web view back
 * one page when it has history. Any other kind dismisses the AlertDialogHelper's dialog.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrito.base.fragment.CommonUrlFragment;

import analytics.AlertDialogHelper;

public final class WebBackClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public WebBackClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                CommonUrlFragment target = (CommonUrlFragment) this.target;
                // On the first page canGoBack is false, so the click does nothing.
                if (target.webView.canGoBack()) {
                    target.webView.goBack();
                }
                break;
            }
            default: {
                ((AlertDialogHelper) this.target).dialogBuilder.dialog.dismiss();
            }
        }
    }
}
