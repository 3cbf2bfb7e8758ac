package animation;

import android.animation.Animator;

/** One running view animation. */
public class AnimationHandle {
    public final Animator animator;

    public AnimationHandle(Animator animator) {
        this.animator = animator;
    }

    public void cancel() {
        animator.cancel();
    }

    /** Told when the animation starts, ends or is cancelled. */
    public interface Listener {
        void onAnimationStart(AnimationHandle animation);

        void onAnimationEnd(AnimationHandle animation);

        void onAnimationCancel(AnimationHandle animation);
    }
}
