package androidx.constraintlayout.core.state;

/**
 * Outlined StringBuilder appends of the query builders.
 */
public final class k_2 {
    private k_2() {
    }

    public static void b(StringBuilder builder, String first, char second, String third) {
        builder.append(first).append(second).append(third);
    }
}
