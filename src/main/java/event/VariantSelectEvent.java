package event;

import model.Variant;

/** The shopper chose a variant of the open product. */
public class VariantSelectEvent {
    public final Variant variant;

    public VariantSelectEvent(Variant variant) {
        this.variant = variant;
    }
}
