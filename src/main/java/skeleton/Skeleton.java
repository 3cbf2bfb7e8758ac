package skeleton;

/** Placeholder rows shown while a list loads. */
public interface Skeleton extends placeholders.LoadingPlaceholder {
    /** Takes the placeholder rows away and puts the list's own adapter back. */
    void hide();
}
