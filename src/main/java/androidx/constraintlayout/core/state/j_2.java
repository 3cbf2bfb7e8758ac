package androidx.constraintlayout.core.state;

/**
 * Outlined StringBuilder appends of the query builders.
 */
public final class j_2 {
    private j_2() {
    }

    public static void c(StringBuilder builder, char first, String second, char third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }
}
