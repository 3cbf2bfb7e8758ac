package com.belrito.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The app's base screen; the screen itself comes with the start-up issue. */
public class BelritoBaseActivity extends AppCompatActivity {
    /** The request code the screens start one another with for a result. */
    public static int requestCode;
}
