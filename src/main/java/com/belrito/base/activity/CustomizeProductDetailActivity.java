package com.belrito.base.activity;

import java.util.ArrayList;

/** The product customization screen; the screen itself comes with the customize issue. */
public class CustomizeProductDetailActivity extends BelritoBaseActivity {
    /** The customization items the screen offers, as last shown. */
    public ArrayList items = new ArrayList();

    /** Shows the loaded customization items. */
    public void showItems(ArrayList items, int selected) {
        this.items = items;
    }

    /** Told whether the customization items loaded (ResultCallback); outer is the screen. */
    public static class ItemsListener {
        public final CustomizeProductDetailActivity outer;

        public ItemsListener(CustomizeProductDetailActivity outer) {
            this.outer = outer;
        }
    }
}
