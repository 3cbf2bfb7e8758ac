package animation;

import android.view.View;
import android.view.ViewPropertyAnimator;

/** Plays an AnimationType on a view over the Composer's duration. */
public final class AnimationRunner {
    private AnimationRunner() {
    }

    public static Composer of(AnimationType type) {
        return new Composer(type);
    }

    public static final class Composer {
        public final AnimationType type;
        /** Milliseconds. */
        public long duration;

        Composer(AnimationType type) {
            this.type = type;
        }

        public void play(View view) {
            ViewPropertyAnimator animator = view.animate().setDuration(duration);
            if (type == AnimationType.FadeIn) {
                view.setAlpha(0f);
                animator.alpha(1f);
            } else {
                view.setTranslationY(view.getHeight());
                animator.translationY(0f);
            }
        }
    }
}
