package viewanim;

/** The view animations of ViewAnimator. */
public enum AnimationType {
    FadeIn, FadeOut, SlideInUp, SlideOutDown
}
