package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import analytics.AlertDialogHelper;
import analytics.AppUtils;
import analytics.EventTracker;
import app.checkout.request.CheckoutService;
import app.core.SignUpCallback;
import com.belrito.R;
import shopify.ShopifyModels;

import static app.checkout.request.CheckoutFieldsBuilder.idArgument;

/**
 * The sign-up screen: name, e-mail and password make a Storefront customer (customerCreate).
 * SignUpCallback hands the result on: the screen closes, or the store's refusal (an e-mail
 * already taken, a short password) is shown.
 */
public class CommonSignUpActivity extends BelritoBaseActivity {
    public EditText firstNameEditText;
    public EditText lastNameEditText;
    public EditText emailEditText;
    public EditText passwordEditText;
    public View signUpButton;
    public View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        firstNameEditText = findViewById(R.id.signUpFirstNameEt);
        lastNameEditText = findViewById(R.id.signUpLastNameEt);
        emailEditText = findViewById(R.id.signUpEmailEt);
        passwordEditText = findViewById(R.id.signUpPasswordEt);
        loadingView = findViewById(R.id.accountProgressLayout);
        signUpButton = findViewById(R.id.signUpBtn);
        signUpButton.setOnClickListener(v -> signUp());
    }

    /** Sends the form as a new customer; an e-mail that is no address is warned of and nothing is sent. */
    public void signUp() {
        String email = emailEditText.getText().toString().trim();
        AppUtils.hideKeyboard(this);
        if (!AppUtils.isValidEmail(email)) {
            new AlertDialogHelper(this).showWarningDialog(getString(R.string.application_alert_message_invalid_email), null, null, false);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        String input = "input:{" + idArgument("firstName", firstNameEditText.getText().toString().trim()) + ","
                + idArgument("lastName", lastNameEditText.getText().toString().trim()) + "," + idArgument("email", email) + ","
                + idArgument("password", passwordEditText.getText().toString()) + "}";
        CheckoutService.customerMutation("customerCreate", input, "customer{id,email}", (success, results) -> {
            runOnUiThread(() -> loadingView.setVisibility(View.GONE));
            if (success) {
                EventTracker.getInstance().trackSignUp((ShopifyModels.Customer) results[0]);
            }
            new SignUpCallback(this).onResult(success, results);
        });
    }
}
