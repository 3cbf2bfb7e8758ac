package com.belrito.base.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the ALL_COLLECTION list (type 1). Only what its load callbacks use is here; the
 * rows come with the screen's own task.
 */
public class AllCollectionsType1Adapter {
    public Object displayConfig;
    public List<Object> collections = new ArrayList<>();
    public int page;

    /** Shows the collections loaded up to page, as displayConfig says. */
    public void updateItems(Object displayConfig, List<Object> collections, int page) {
        this.displayConfig = displayConfig;
        this.collections = collections;
        this.page = page;
    }
}
