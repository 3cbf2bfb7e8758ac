package com.belrito.base.model.firebase;

/** One item of a Firebase e-commerce event (see AnalyticsTracker.createItemBundle). */
public class FirebaseItem {
    public String itemId;
    public String itemName;
    public String itemCategory;
    public int quantity;
    public Double price;
}
