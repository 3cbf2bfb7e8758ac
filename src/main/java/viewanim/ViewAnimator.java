package viewanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import animation.AnimationHandle;

/** One animation of a type, its duration (ms) and listeners: {@code with(type)}, then playOn(view). */
public final class ViewAnimator {
    public final AnimationType type;
    public int duration = 1000;
    public final List<AnimationHandle.Listener> listeners = new ArrayList<>();

    private ViewAnimator(AnimationType type) {
        this.type = type;
    }

    public static ViewAnimator with(AnimationType type) {
        return new ViewAnimator(type);
    }

    /** Plays the animation on the view: fades change its alpha, slides move it by its height. */
    public AnimationHandle playOn(View view) {
        float height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        ObjectAnimator animator;
        switch (type) {
            case FadeIn:
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
                break;
            case FadeOut:
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
                break;
            case SlideInUp:
                animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, height, 0f);
                break;
            default:
                animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, height);
        }
        animator.setDuration(duration);
        AnimationHandle handle = new AnimationHandle(animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (AnimationHandle.Listener listener : listeners) {
                    listener.onAnimationStart(handle);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (AnimationHandle.Listener listener : listeners) {
                    listener.onAnimationEnd(handle);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (AnimationHandle.Listener listener : listeners) {
                    listener.onAnimationCancel(handle);
                }
            }
        });
        animator.start();
        return handle;
    }
}
