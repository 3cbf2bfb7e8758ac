package androidx.constraintlayout.core.state;

/**
 * Outlined StringBuilder appends of the query builders, and the checkout step event.
 */
public final class i_2 {
    private i_2() {
    }

    /** Posts that the checkout moves to the named step ("shipping", "review"). */
    public static void a(String step, org.greenrobot.eventbus.EventBus bus) {
        bus.post(new events.ShippingEvent(step));
    }

    /** The same, with the bus under its outlined name. */
    public static void a(String step, pf.c_2 bus) {
        bus.f(new events.ShippingEvent(step));
    }

    public static void b(StringBuilder builder, char first, String second, char third) {
        builder.append(first).append(second).append(third);
    }
}
