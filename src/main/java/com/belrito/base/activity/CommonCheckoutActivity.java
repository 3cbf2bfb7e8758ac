package com.belrito.base.activity;

import android.view.View;

/** The checkout screen (shipping, payment, review); the screen itself comes with the checkout issue. */
public class CommonCheckoutActivity extends BelritoBaseActivity {
    /** Shown over the checkout while a step's request runs. */
    public View progressLayout;
    /** The screen the checkout was opened from, e.g. "MY_ACCOUNT". */
    public String fromScreen;
}
