package com.belrito.base.activity;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** The basket screen; the screen itself comes with the start-up issue. */
public class CommonBasketActivity extends BelritoBaseActivity {
    /** Whether the basket screen is showing. */
    public static boolean isActive;

    /** Shown while a basket request runs. */
    public View loadingView;

    /** The checkout attributes the basket has set, by key, with the value the checkout took. */
    public final Map<String, String> checkoutAttributes = new HashMap<>();
}
