/*
 * Sets the Lottie view to GONE when its animation ends, so it disappears and frees its layout
 * space. Animation start only runs the default behaviour.
 */
package analytics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class HideOnEndListener extends AnimatorListenerAdapter {
    public final LottieAnimationView view;

    public HideOnEndListener(LottieAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
    }
}
