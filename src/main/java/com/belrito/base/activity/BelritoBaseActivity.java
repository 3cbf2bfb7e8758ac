package com.belrito.base.activity;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/** The app's base screen; the screen itself comes with the start-up issue. */
public class BelritoBaseActivity extends AppCompatActivity {
    /** The request code the screens start one another with for a result. */
    public static int requestCode;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /** A handler on the main thread, for UI steps posted from elsewhere or delayed. */
    public Handler getUiHandler() {
        return uiHandler;
    }
}
