package placeholders;

/** A list's loading placeholder (skeleton.Skeleton is one); hidden once the first page is in. */
public interface LoadingPlaceholder extends ListLoadingPlaceholder {
}
