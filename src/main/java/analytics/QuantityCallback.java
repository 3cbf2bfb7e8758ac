package analytics;

/** What DialogHolder.showQuantityDialog reports to: a {@link QuantityListener}. */
public interface QuantityCallback extends QuantityListener {
}
