package app.ui.callbacks;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.CommonReviewFragment;

import app.checkout.request.ResultListener;

/**
 * Builds an address input from the returned address and, for a logged-in user, submits the review
 * with it.
 */
public final class ReviewResultCallback implements ResultListener {
    public final CommonReviewFragment fragment;
    public final x9.o_2.i6_2[] results;
    public final String productId;

    public ReviewResultCallback(CommonReviewFragment fragment, x9.o_2.i6_2[] results, String productId) {
        this.fragment = fragment;
        this.results = results;
        this.productId = productId;
    }

    @Override
    public final void onResult(boolean success, Object[] args) {
        final CommonReviewFragment fragment = this.fragment;
        final x9.o_2.i6_2[] results = this.results;
        final String productId = this.productId;

        // args[0] must be the address. A failed result or null args leaves results untouched.
        if (success && args != null) {
            x9.o_2.i6_2 input;
            x9.o_2.f6_2 address = (x9.o_2.f6_2) args[0];
            input = new x9.o_2.i6_2();
            // Only non-null fields are copied, each converted to a string first. Absent fields
            // keep the input's default.
            if (address.n() != null) {
                input.a = aa.f_2.a(String.valueOf(address.n()));
            }
            if (address.o() != null) {
                input.h = aa.f_2.a(String.valueOf(address.o()));
            }
            if (address.p() != null) {
                input.i = aa.f_2.a(String.valueOf(address.p()));
            }
            if (address.r() != null) {
                input.k = aa.f_2.a(String.valueOf(address.r()));
            }
            if (address.w() != null) {
                input.n = aa.f_2.a(String.valueOf(address.w()));
            }
            if (address.y() != null) {
                input.p = aa.f_2.a(String.valueOf(address.y()));
            }
            if (address.t() != null) {
                input.l = aa.f_2.a(String.valueOf(address.t()));
            }
            if (address.u() != null) {
                input.m = aa.f_2.a(String.valueOf(address.u()));
            }
            // The one-element array is shared with the caller, so the caller sees the built input.
            results[0] = input;

            // Guests get a "review" event posted instead of a submission.
            if (!fragment.isLoggedIn) {
                androidx.constraintlayout.core.state.i_2.a("review", pf.c_2.b());
            } else {
                x9.o_2.l1_2 checkout = BelritoApplication.instance.checkout;
                aa.e_2 checkoutId = checkout.getId();
                x9.o_2.s7_2 updateInput = new x9.o_2.s7_2(checkout.u().n(), checkout.p());
                // Empty review text skips the submit, even for a logged-in user.
                if (!fragment.reviewText.equals("")) {
                    fragment.submitReview(checkoutId, updateInput, productId, results[0]);
                }
            }
        }
    }
}
