/*
 * Exit animation: prepare runs the rotation and the fade together on the library's animator agent,
 * so the view flips away about its horizontal axis.
 */
package analytics;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class FlipOutXAnimator extends BaseViewAnimator {
  @Override
  public void prepare(View view) {
    // Tilts rotationX from 0 to 90 while fading out completely.
    getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(view, "rotationX", 0f, 90f),
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
  }
}
