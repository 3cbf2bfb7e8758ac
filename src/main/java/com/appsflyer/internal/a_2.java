package com.appsflyer.internal;

import android.view.View;

import com.belrito.base.activity.CommonLoginActivity;

import app.checkout.request.ResultListener;

/** Lambda holder: case 3 ends the login once the checkout has the customer: hides loading, closes the screen. */
public final class a_2 implements ResultListener {
    private final Object target;
    private final int type;

    public a_2(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onResult(boolean success, Object... results) {
        switch (type) {
            case 3:
            default:
                CommonLoginActivity activity = (CommonLoginActivity) target;
                activity.runOnUiThread(() -> {
                    activity.loadingView.setVisibility(View.GONE);
                    activity.finish();
                });
        }
    }
}
