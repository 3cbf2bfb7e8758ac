package s0;

import target.ImageTarget;
import transition.ImageTransition;

/** target.ImageTarget under the name ShareImageTarget extends: a(bitmap, transition) gets the loaded bitmap. */
public abstract class f_2 extends ImageTarget {
    public abstract void a(Object resource, r0.c_2 transition);

    @Override
    public void onImageReady(Object resource, ImageTransition transition) {
        a(resource, transition);
    }
}
