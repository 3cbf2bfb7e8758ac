package com.belrito.base.activity;

import android.os.Bundle;

/**
 * The barcode scanner in portrait (a showcase search bar's barcode icon opens it); it answers
 * with the scanned text as extra "SCAN_RESULT". The camera scanning library is not in the build
 * yet, so it ends without a result.
 */
public class CaptureActivityPortrait extends BelritoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
