package analytics;

/** Told whether a category lookup succeeded (the category is then in the store). */
public interface CategoryCallback extends BooleanCallback {
}
