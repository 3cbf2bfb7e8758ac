package y0;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * The animations library's BaseViewAnimator under the name the flip animators extend: a(View) is its
 * prepare step, and {@code a.j(...)} plays the animators together on its animator set.
 */
public abstract class a_2 extends BaseViewAnimator {
    public final a_2 a = this;

    public abstract void a(View view);

    @Override
    protected void prepare(View target) {
        a(target);
    }

    public void j(Animator... animators) {
        getAnimatorAgent().playTogether(animators);
    }
}
