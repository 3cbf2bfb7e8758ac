package t9;

import android.animation.ObjectAnimator;

/** ObjectAnimator's float property animator, under the name the flip animators call. */
public final class g_2 {
    private g_2() {
    }

    public static ObjectAnimator o(Object target, String property, float... values) {
        return ObjectAnimator.ofFloat(target, property, values);
    }
}
