package androidx.constraintlayout.core.state;

/**
 * Outlined StringBuilder appends of the query builders.
 */
public final class i_2 {
    private i_2() {
    }

    public static void b(StringBuilder builder, char first, String second, char third) {
        builder.append(first).append(second).append(third);
    }
}
