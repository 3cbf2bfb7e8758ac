package com.belrito.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseAdressActivity;

import org.greenrobot.eventbus.EventBus;

import analytics.RealmQueries;
import app.checkout.request.CheckoutService;
import app.ui.callbacks.ReviewResultCallback;
import app.ui.callbacks.ReviewScrollTask;
import app.ui.callbacks.ShippingInfoTracker;
import events.ShippingEvent;
import graph.GraphId;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.ReviewRequestDto;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import network.ReviewSubmitCallback;
import io.realm.Realm;
import model.Customer;
import com.belrito.R;
import shopify.ShopifyModels;

/**
 * The checkout's review step: once the checkout is ready (ShippingInfoTracker) its lines, shipping
 * address, shipping rate and totals, the shipping address as the billing one (ReviewResultCallback),
 * and the way on to the payment. With a "productId" argument it is the write-a-review sheet, whose Listener
 * is told how sending the review went.
 */
public class CommonReviewFragment extends BaseFragment {
    public View submitButton;
    public View progressView;
    /** Shown while the checkout is asked for. */
    public View loadingView;
    public ScrollView scrollView;
    public TextView summaryView;
    /** Whether a customer is signed in; a guest goes on to the web payment. */
    public boolean isLoggedIn;
    /** The vaulted card of a signed-in customer's payment; empty for none. */
    public String reviewText = "";
    /** The billing address the review builds from the shipping address (ReviewResultCallback). */
    public final ShopifyModels.MailingAddressInput[] billingAddress = new ShopifyModels.MailingAddressInput[1];

    /** Told the outcome of sending the review, with the fragment it was sent from. */
    public static class Listener {
        public final CommonReviewFragment fragment;

        public Listener(CommonReviewFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** Opened with a "productId" argument, the fragment is the write-a-review sheet of that product. */
    private boolean isReviewForm() {
        return getArguments() != null && getArguments().containsKey("productId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(isReviewForm() ? R.layout.fragment_review_form : R.layout.fragment_checkout_review, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (isReviewForm()) {
            setupReviewForm(view);
            return;
        }
        scrollView = view.findViewById(R.id.reviewScrollView);
        summaryView = view.findViewById(R.id.reviewSummaryTv);
        loadingView = progressView = view.findViewById(R.id.reviewLoading);
        submitButton = view.findViewById(R.id.reviewPayBtn);
        submitButton.setOnClickListener(v -> EventBus.getDefault().post(new ShippingEvent("payment")));
        Customer customer = RealmQueries.getCustomer(Realm.getDefaultInstance());
        isLoggedIn = customer != null && !TextUtils.isEmpty(customer.getAccessToken());
        loadingView.setVisibility(View.VISIBLE);
        CheckoutService.enqueueWithRetry(getSafeContext(), (success, results) -> {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new ShippingInfoTracker(this, success, null, results));
            }
        });
    }

    /**
     * The review sheet: send gives the rating, name, title and text to the backend as a review of the
     * product (ReviewSubmitCallback); the button is off and the progress shows until the answer.
     */
    private void setupReviewForm(View view) {
        submitButton = view.findViewById(R.id.reviewFormSubmit);
        progressView = view.findViewById(R.id.reviewFormProgress);
        submitButton.setOnClickListener(v -> {
            submitButton.setEnabled(false);
            progressView.setVisibility(View.VISIBLE);
            ReviewRequestDto review = new ReviewRequestDto(text(view, R.id.reviewFormAuthor),
                    (int) ((MaterialRatingBar) view.findViewById(R.id.reviewFormRating)).getRating(),
                    text(view, R.id.reviewFormTitle), text(view, R.id.reviewFormBody));
            BelritoApplication application = BelritoApplication.instance;
            application.apiClient.setApiKey(application.apiKey);
            new IntegrationEndpointsApi(application.apiClient).postReviewAsync(getArguments().getString("productId"), review,
                    new ReviewSubmitCallback(new Listener(this)));
        });
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString().trim();
    }

    /** Shows the checkout as it is now, scrolled to the payment. */
    public void refresh() {
        ShopifyModels.Checkout checkout = BelritoApplication.instance.checkout;
        StringBuilder summary = new StringBuilder();
        for (ShopifyModels.LineItemEdge line : checkout.getLineItems().getEdges()) {
            summary.append(line.getNode().getQuantity()).append(" x ").append(line.getNode().getTitle()).append('\n');
        }
        if (checkout.getShippingAddress() != null) {
            summary.append('\n').append(getString(R.string.review_shipping_to,
                    CommonChooseAdressActivity.describe(checkout.getShippingAddress()))).append('\n');
            new ReviewResultCallback(this, billingAddress, null).onResult(true, new Object[] {checkout.getShippingAddress()});
        }
        if (checkout.getShippingLine() != null) {
            summary.append(getString(R.string.review_shipping_line, checkout.getShippingLine().getTitle(),
                    checkout.getShippingLine().getPrice().getAmount(), checkout.getShippingLine().getPrice().getCurrencyCode()))
                    .append('\n');
        }
        summary.append('\n').append(getString(R.string.basket_total, checkout.getTotalPrice().getAmount(),
                checkout.getTotalPrice().getCurrencyCode()));
        summaryView.setText(summary);
        scrollView.post(new ReviewScrollTask(this, 0));
    }

    /**
     * Pays the checkout with the customer's vaulted card (reviewText), its amount due and the
     * billing address; the key makes the payment once only.
     */
    public void submitReview(GraphId checkoutId, ShopifyModels.MoneyInput amount, String idempotencyKey,
                             ShopifyModels.MailingAddressInput billing) {
        ShopifyModels.CardPaymentInput payment = new ShopifyModels.CardPaymentInput(amount,
                idempotencyKey == null ? checkoutId.value : idempotencyKey, billing, reviewText);
        CheckoutService.executeMutation(CheckoutService.buildQueryFor(checkoutId, payment), (success, results) -> {
            if (success && getActivity() != null) {
                getActivity().runOnUiThread(this::refresh);
            }
        });
    }
}
