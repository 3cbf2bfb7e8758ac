package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonReviewFragment;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.base.view.ShopneyProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.CartWebViewClient;
import events.ShippingEvent;
import com.belrito.R;

/**
 * The checkout (after the address chooser, whose step it continues): the step the intent's "step"
 * names, then each step that events.ShippingEvent moves it to. "address": the shipping form;
 * "shipping": the shipping rates or the pickup locations; "review": the order's review; "payment":
 * the checkout's web page, up to its thank-you page.
 */
public class CommonCheckoutActivity extends CommonChooseAdressActivity {
    /** Shown over the checkout while a step's request runs. */
    public View progressLayout;
    /** The progress of the step's page loads. */
    public View loadingView;
    /** The screen the checkout was opened from, e.g. "MY_ACCOUNT". */
    public String fromScreen;
    /** Whether the checkout closes once the address form is saved (opened from the chooser). */
    public boolean returnOnSave;
    /** The step shown; null until one is. */
    public String step;
    public CommonShippingFragment shippingFragment;
    public CommonReviewFragment reviewFragment;
    /** The payment step: the checkout's web page and its progress. */
    public WebView webView;
    public ShopneyProgressBar webProgress;

    @Override
    protected void prepare() {
        setContentView(R.layout.activity_checkout);
        progressLayout = findViewById(R.id.checkoutProgressLayout);
        loadingView = findViewById(R.id.checkoutLoading);
        webView = findViewById(R.id.checkoutWebView);
        webProgress = findViewById(R.id.checkoutWebProgress);
        fromScreen = getIntent().getStringExtra("from");
        returnOnSave = getIntent().getBooleanExtra("returnOnSave", false);
        if (getIntent().getStringExtra("step") != null) {
            showStep(getIntent().getStringExtra("step"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The steps in their order. */
    private static final java.util.List<String> STEPS = java.util.Arrays.asList("address", "shipping", "review", "payment");

    /** The checkout moves on to a later step; a form opened only to save an address closes instead. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStep(ShippingEvent event) {
        if (step != null && returnOnSave) {
            finish();
        } else if (step != null && STEPS.indexOf(event.step) > STEPS.indexOf(step)) {
            showStep(event.step);
        }
    }

    /** Shows the named step. */
    public void showStep(String name) {
        step = name;
        Fragment fragment;
        switch (name) {
            case "review":
                fragment = reviewFragment = new CommonReviewFragment();
                break;
            case "payment":
                showPayment();
                return;
            default:
                shippingFragment = new CommonShippingFragment();
                Bundle args = new Bundle();
                args.putBoolean("form", name.equals("address"));
                args.putBoolean("edit", getIntent().getBooleanExtra("edit", false));
                shippingFragment.setArguments(args);
                shippingFragment.checkoutActivity = this;
                fragment = shippingFragment;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.checkoutContainer, fragment, name).commitNow();
    }

    /** The payment step: the checkout's web page with back and forward (CartWebViewClient). */
    private void showPayment() {
        findViewById(R.id.checkoutContainer).setVisibility(View.GONE);
        findViewById(R.id.checkoutWebLy).setVisibility(View.VISIBLE);
        ImageView back = findViewById(R.id.checkoutWebBackIv);
        ImageView forward = findViewById(R.id.checkoutWebForwardIv);
        back.setOnClickListener(v -> webView.goBack());
        forward.setOnClickListener(v -> webView.goForward());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new CartWebViewClient(this, webProgress, back, forward,
                findViewById(R.id.checkoutWebBottomLy)));
        webView.loadUrl(BelritoApplication.instance.checkout.getWebUrl());
    }
}
