package animation;

/** How AnimationRunner brings a view in: fading in, or sliding up from below its place. */
public enum AnimationType {
    FadeIn, SlideInUp
}
