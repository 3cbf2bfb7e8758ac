package com.belrito.base.adapter;

import java.util.List;

/** Every collection under the type 2 collections screen's row. */
public class AllCollectionsType2SubAdapter extends AllCollectionsType1Adapter {
    /** True while a page loads, and for good once the last page is in. */
    public boolean isLoading;

    public AllCollectionsType2SubAdapter(List<Object> collections) {
        super(collections);
    }
}
