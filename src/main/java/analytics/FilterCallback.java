package analytics;

import java.util.List;

/** Receives a page of filtered or searched products: the page, the query, its size, whether more follow, the filters and the total. */
public interface FilterCallback {
    void onResults(List products, String query, Integer count, Boolean hasMore, List filters, int total);
}
