package events;

/**
 * The checkout's web page reached a step: "shipping" (the shipping method or payment page), or
 * "pickup" (the contact page with its pickup delivery chosen).
 */
public class ShippingStepEvent {
    public final String step;

    public ShippingStepEvent(String step) {
        this.step = step;
    }
}
