package placeholders;

/** Placeholder rows shown while a list's first page loads (skeleton.Skeleton is one). */
public interface ListLoadingPlaceholder {
    void hide();
}
