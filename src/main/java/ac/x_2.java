package ac;

/** A boolean that lambdas and callbacks share and set (Kotlin's Ref.BooleanRef); the info tabs' services take it as their completion flag. */
public final class x_2 extends servicestate.CompletionFlag {
}
