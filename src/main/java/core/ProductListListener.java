package core;

import java.util.List;

import model.Product;

/** Receives a page of a product list. */
public interface ProductListListener {
    /**
     * The page's products (null when the request failed), the cursor after its last product and
     * whether another page follows.
     */
    void onProductsLoaded(List<Product> products, String endCursor, boolean hasNextPage);
}
