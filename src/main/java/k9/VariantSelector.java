package k9;

/** R8's name for the size chart (sizechart.SizeChart implements it) a product detail screen shows. */
public interface VariantSelector {
}
