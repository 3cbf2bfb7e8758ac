package com.belrito.base.activity;

/** The screen that applies a live (preview) configuration; the screen itself comes with the live-config issue. */
public class LiveConfigActivity extends BelritoBaseActivity {
}
