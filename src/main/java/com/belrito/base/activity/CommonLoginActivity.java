package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import analytics.AlertDialogHelper;
import analytics.AppUtils;
import app.checkout.request.CheckoutService;
import app.listener.LoginActivityForwarder;
import graph.ResponseData;
import com.belrito.R;

import static app.checkout.request.CheckoutFieldsBuilder.idArgument;

/**
 * The login screen: the e-mail and password ask the Storefront for a customer access token
 * (customerAccessTokenCreate); the customer is then kept signed in, and LoginActivityForwarder hands
 * the result on (TaskRunnable 2 routes by action and redirect; a wrong password lets the user try
 * again). Links open the sign-up and forgotten-password screens.
 */
public class CommonLoginActivity extends BelritoBaseActivity {
    public View loginButton;
    public View loadingView;
    public EditText emailEditText;
    public EditText passwordEditText;
    /** Why the login was opened (extra "action"): "serviceManager" (chat), "loyalty", the menu entry's type, or empty. */
    public String action;
    /** The screen type to open once logged in (extra "redirect"); empty for none. */
    public String redirect;
    /** The product the chat is about when the login came from a product page. */
    public String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailEditText = findViewById(R.id.loginEmailEt);
        passwordEditText = findViewById(R.id.loginPasswordEt);
        loadingView = findViewById(R.id.accountProgressLayout);
        loginButton = findViewById(R.id.loginBtn);
        loginButton.setOnClickListener(v -> login());
        findViewById(R.id.loginSignUpTv).setOnClickListener(v -> startActivity(new Intent(this, CommonSignUpActivity.class)));
        findViewById(R.id.loginForgotPasswordTv).setOnClickListener(
                v -> startActivity(new Intent(this, CommonForgotPasswordActivity.class)));
        action = getIntent().getStringExtra("action");
        redirect = getIntent().getStringExtra("redirect");
        productId = getIntent().getStringExtra("productId");
    }

    /** Signs in with the form's e-mail and password; an e-mail that is no address is warned of and nothing is sent. */
    public void login() {
        String email = emailEditText.getText().toString().trim();
        AppUtils.hideKeyboard(this);
        if (!AppUtils.isValidEmail(email)) {
            new AlertDialogHelper(this).showWarningDialog(getString(R.string.application_alert_message_invalid_email), null, null, false);
            return;
        }
        loginButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        String input = "input:{" + idArgument("email", email) + "," + idArgument("password", passwordEditText.getText().toString()) + "}";
        CheckoutService.customerMutation("customerAccessTokenCreate", input, "customerAccessToken{accessToken}",
                (success, results) -> runOnUiThread(() -> {
                    if (success) {
                        AppUtils.startUserSession(email, (String) ((ResponseData) results[0]).get("accessToken"));
                    }
                    new LoginActivityForwarder(this).onResult(success, results);
                }));
    }

    /** A login attempt failed: the user is told and may try again. */
    public void onLoginError() {
        loginButton.setEnabled(true);
        new AlertDialogHelper(this).showWarningDialog(getString(R.string.login_alert_message_failed), null, null, false);
    }
}
