package com.belrito.base.activity;

/** The basket screen; the screen itself comes with the start-up issue. */
public class CommonBasketActivity extends BelritoBaseActivity {
    /** Whether the basket screen is showing. */
    public static boolean isActive;
}
