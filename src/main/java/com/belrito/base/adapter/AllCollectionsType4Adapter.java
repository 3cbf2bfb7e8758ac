package com.belrito.base.adapter;

import java.util.List;

/** The collections of the type 4 collections screen, three a row. */
public class AllCollectionsType4Adapter extends AllCollectionsType1Adapter {
    /** Whether the store has no collections after the ones listed. */
    public boolean isEnd;

    public AllCollectionsType4Adapter(List<Object> collections) {
        super(collections);
    }
}
