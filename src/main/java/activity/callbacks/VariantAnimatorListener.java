/*
 * Guards the variant screen's action button while an animation runs: the button is disabled when
 * it starts, and when it ends the overlay is hidden, the button is enabled again and the screen is
 * sent back.
 */
package activity.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.belrito.base.activity.ChooseVariantActivity;

public class VariantAnimatorListener extends AnimatorListenerAdapter {
    public final ChooseVariantActivity activity;

    public VariantAnimatorListener(ChooseVariantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // The overlay and button are reset before onBackPressed is called.
        this.activity.overlayLayout.setVisibility(View.GONE);
        this.activity.actionButton.setEnabled(true);
        this.activity.onBackPressed();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.activity.actionButton.setEnabled(false);
    }
}
