package ac;

/** A boolean that lambdas and callbacks share and set (Kotlin's Ref.BooleanRef). */
public final class x_2 {
    public boolean a;
}
