package util;

import android.animation.Animator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import analytics.HideOnEndListener;

/** Hides a one-shot Lottie animation (the add-to-cart tick) again when it has played (HideOnEndListener), back at its start. */
public final class AnimationEndListener extends HideOnEndListener {
    public AnimationEndListener(LottieAnimationView view) {
        super(view);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setProgress(0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
