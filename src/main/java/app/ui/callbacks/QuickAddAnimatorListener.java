/*
 * Guards the quick-add sheet during its animation: the add button is disabled when the animation
 * starts. At the end the button is re-enabled, the progress overlay is hidden and the sheet is
 * dismissed.
 */
package app.ui.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.belrito.base.fragment.QuickAddToCartBottomSheetFragment;

public class QuickAddAnimatorListener extends AnimatorListenerAdapter {

    public final QuickAddToCartBottomSheetFragment fragment;

    public QuickAddAnimatorListener(QuickAddToCartBottomSheetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // An exception in any step skips the remaining ones without propagating.
        try {
            fragment.addButton.setEnabled(true);
            fragment.progressOverlay.setVisibility(View.GONE);
            fragment.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        fragment.addButton.setEnabled(false);
    }
}
