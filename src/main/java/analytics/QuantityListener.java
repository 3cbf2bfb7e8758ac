package analytics;

/** Receives the quantity entered in the quantity dialog (1 or more). */
public interface QuantityListener {
    void onQuantitySelected(int quantity);
}
