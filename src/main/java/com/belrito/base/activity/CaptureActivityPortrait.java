package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.belrito.R;

/**
 * The barcode scanner in portrait (a showcase search bar's barcode icon opens it); it answers with the
 * scanned text as extra "SCAN_RESULT", and with no result when it read none. The camera is a device that can't be
 * had here: this stand-in screen takes the code typed into its field.
 */
public class CaptureActivityPortrait extends BelritoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        EditText code = findViewById(R.id.codeEt);
        findViewById(R.id.scanBtn).setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            setResult(text.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
            finish();
        });
    }
}
