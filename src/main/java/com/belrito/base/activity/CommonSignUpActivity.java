package com.belrito.base.activity;

/** The sign-up screen; the screen itself comes with the start-up issue. */
public class CommonSignUpActivity extends BelritoBaseActivity {
}
