package com.belrito.base.activity;

/** The product customization screen; the screen itself comes with the start-up issue. */
public class CustomizeProductDetailActivity extends BelritoBaseActivity {
}
