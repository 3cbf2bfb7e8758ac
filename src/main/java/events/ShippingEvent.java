package events;

/** The checkout moves to the named step ("shipping", "review"); the checkout screen shows it. */
public class ShippingEvent {
    public final String step;

    public ShippingEvent(String step) {
        this.step = step;
    }
}
