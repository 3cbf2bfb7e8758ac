package com.belrito.base.activity;

import android.view.View;

/** The login screen; the screen itself comes with the start-up issue. */
public class CommonLoginActivity extends BelritoBaseActivity {
    public View loginButton;
    public View loadingView;
    /** Why the login was opened: "serviceManager" (chat), "loyalty", or empty. */
    public String action;
    /** The screen type to open once logged in; empty for none. */
    public String redirect;
    /** The product the chat is about when the login came from a product page. */
    public String productId;

    /** A login attempt failed: the user may try again. */
    public void onLoginError() {
        loginButton.setEnabled(true);
    }
}
