package com.google.android.exoplayer2.ui;

import android.view.View;

import analytics.CartWebViewClient2;

/** Lambda holder. 4: a guest's web checkout was fetched again: its progress goes away. */
public final class d0_2 implements Runnable {
    public final Object target;
    public final int action;

    public d0_2(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 4:
            default:
                CartWebViewClient2 client = (CartWebViewClient2) target;
                if (client.progressBar != null) {
                    client.progressBar.setVisibility(View.GONE);
                }
        }
    }
}
