package com.belrito.base.activity;

import android.view.View;

/** The login screen; the screen itself comes with the start-up issue. */
public class CommonLoginActivity extends BelritoBaseActivity {
    public View loginButton;
    public View loadingView;

    /** A login attempt failed: the user may try again. */
    public void onLoginError() {
        loginButton.setEnabled(true);
    }
}
