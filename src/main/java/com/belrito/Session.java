package com.belrito;

import shopify.ShopifyModels;

/** What the shopper has chosen while the app runs: the address to ship to. */
public final class Session {
    /** The chosen shipping address; null until one is chosen. */
    public ShopifyModels.Address address;

    public void setAddress(ShopifyModels.Address address) {
        this.address = address;
    }
}
