package com.belrito.base.activity;

/** The screen that asks for a password reset; ClickAction 0 leaves it. */
public class CommonForgotPasswordActivity extends BelritoBaseActivity {
}
