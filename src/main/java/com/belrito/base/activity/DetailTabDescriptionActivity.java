package com.belrito.base.activity;

/** The product description tab screen; the screen itself comes with the start-up issue. */
public class DetailTabDescriptionActivity extends BelritoBaseActivity {

    /**
     * Shows the description once its load has ended: the text when it succeeded, else the raw
     * text it came with.
     */
    public void showDescription(boolean success, String text) {
    }
}
