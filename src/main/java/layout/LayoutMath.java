package layout;

/** The size of one of count items sharing total after gaps gap times gapCount. */
public final class LayoutMath {
    private LayoutMath() {
    }

    public static int compute(int gap, int gapCount, int total, int count) {
        return (total - gap * gapCount) / count;
    }
}
