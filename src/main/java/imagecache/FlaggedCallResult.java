package imagecache;

/** The result of {@link FlaggedCall}. */
public interface FlaggedCallResult {
}
