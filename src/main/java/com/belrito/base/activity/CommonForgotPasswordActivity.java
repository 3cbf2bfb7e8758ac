package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.EditText;

import activity.callbacks.ClickAction;
import activity.callbacks.ForgotPasswordClickListener;
import com.belrito.R;

/**
 * The forgotten-password screen: the e-mail asks the store to send a password reset link
 * (ForgotPasswordClickListener); back (ClickAction 0) leaves the screen.
 */
public class CommonForgotPasswordActivity extends BelritoBaseActivity {
    public EditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        emailEditText = findViewById(R.id.forgotPasswordEmailEt);
        findViewById(R.id.forgotPasswordBtn).setOnClickListener(new ForgotPasswordClickListener(this));
        findViewById(R.id.forgotPasswordBackIv).setOnClickListener(new ClickAction(this, 0));
    }
}
