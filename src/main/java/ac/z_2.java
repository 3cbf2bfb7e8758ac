package ac;

/** A reference that lambdas and callbacks share and set (Kotlin's Ref.ObjectRef). */
public final class z_2<T> {
    public T a;
}
