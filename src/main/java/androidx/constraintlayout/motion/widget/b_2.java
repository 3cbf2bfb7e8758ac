package androidx.constraintlayout.motion.widget;

import com.belrito.BelritoApplication;

import java.util.Iterator;

/** Outline helper of the cart payloads. */
public final class b_2 {
    private b_2() {
    }

    /** The variant ids in the basket. */
    public static Iterator c(BelritoApplication app) {
        return app.getCartQuantities().keySet().iterator();
    }
}
