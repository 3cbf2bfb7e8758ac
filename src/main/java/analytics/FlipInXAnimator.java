/*
 * Flips a view into place around its horizontal axis, overshooting from 90 to -15 and 15 degrees
 * while fading in.
 */
package analytics;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class FlipInXAnimator extends BaseViewAnimator {
  @Override
  public void prepare(View view) {
    getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(view, "rotationX", 90f, -15f, 15f, 0f),
        ObjectAnimator.ofFloat(view, "alpha", .25f, .5f, .75f, 1f));
  }
}
