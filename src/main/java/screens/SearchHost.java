package screens;

import core.ProductListListener;
import model.Item;

/** The activity that searches the store for a search list. */
public interface SearchHost {
    /** Loads a page of the current search in the given order, after the cursor (null for the first page). */
    void searchProducts(int page, String cursor, Item sortKey, ProductListListener listener);
}
