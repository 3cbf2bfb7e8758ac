package imagecache;

/** Takes an argument and a flag, and gives a result. */
public interface FlaggedCall {
    FlaggedCallResult call(FlaggedCallArgument argument, boolean flag);
}
