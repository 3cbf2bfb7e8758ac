package com.belrito.base.adapter;

import java.util.List;

/** The row of collections across the top of the type 2 collections screen. */
public class AllCollectionsType2Adapter extends AllCollectionsType1Adapter {
    public AllCollectionsType2Adapter(List<Object> collections) {
        super(collections);
    }

    /** Shows the collections loaded up to page. */
    public void updateItems(List<Object> collections, int page) {
        updateItems(displayConfig, collections, page);
    }
}
