package androidx.constraintlayout.core.state;

/**
 * Outlined StringBuilder appends of the query builders.
 */
public final class l_2 {
    private l_2() {
    }

    public static void a(StringBuilder builder, String first, char second, char third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    public static void b(StringBuilder builder, String first, char second, String third, char fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }
}
