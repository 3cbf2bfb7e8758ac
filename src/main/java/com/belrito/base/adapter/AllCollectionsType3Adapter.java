package com.belrito.base.adapter;

import java.util.List;

/** The collections of the type 3 collections screen, two a row. */
public class AllCollectionsType3Adapter extends AllCollectionsType1Adapter {
    /** True while a page loads, and for good once the last page is in. */
    public boolean isLoading;

    public AllCollectionsType3Adapter(List<Object> collections) {
        super(collections);
    }
}
