/*
 * Flips a view out around its vertical axis, turning 0 to 90 degrees while its opacity drops from
 * 1 to 0.
 */
package analytics;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class FlipOutYAnimator extends BaseViewAnimator {
  @Override
  public void prepare(View view) {
    getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(view, "rotationY", 0f, 90f),
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
  }
}
