package util;

import android.animation.Animator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/** Hides a one-shot Lottie animation (the add-to-cart tick) again when it has played. */
public final class AnimationEndListener implements Animator.AnimatorListener {
    private final LottieAnimationView view;

    public AnimationEndListener(LottieAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
        view.setProgress(0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
