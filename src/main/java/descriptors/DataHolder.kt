package descriptors

/** Holds user data under typed keys. */
public interface DataHolder {
    /** A typed key; each key is its own instance. */
    public open class Key<T>
}
