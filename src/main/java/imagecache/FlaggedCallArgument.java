package imagecache;

/** The argument handed to {@link FlaggedCall}. */
public interface FlaggedCallArgument {
}
