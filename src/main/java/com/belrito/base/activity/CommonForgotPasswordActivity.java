package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.EditText;

import activity.callbacks.ClickAction;
import activity.callbacks.ForgotPasswordClickListener;
import res.Layouts;
import res.ViewIds;

/**
 * The forgotten-password screen: the e-mail asks the store to send a password reset link
 * (ForgotPasswordClickListener); back (ClickAction 0) leaves the screen.
 */
public class CommonForgotPasswordActivity extends BelritoBaseActivity {
    public EditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_forgot_password);
        emailEditText = findViewById(ViewIds.forgotPasswordEmailEt);
        findViewById(ViewIds.forgotPasswordBtn).setOnClickListener(new ForgotPasswordClickListener(this));
        findViewById(ViewIds.forgotPasswordBackIv).setOnClickListener(new ClickAction(this, 0));
    }
}
