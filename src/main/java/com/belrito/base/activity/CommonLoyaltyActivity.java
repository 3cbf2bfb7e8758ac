package com.belrito.base.activity;

import android.os.Bundle;

import com.belrito.R;
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;

/**
 * The store's loyalty programme (a showcase LOYALTY entry opens it when the loyalty integration is
 * active): the LoyaltyLion page on a screen of its own.
 */
public class CommonLoyaltyActivity extends BelritoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyalty);
        if (savedInstanceState == null) {
            replaceFragment(R.id.loyaltyContainer, this, new LoyaltyLionFragment(), null, null);
        }
    }
}
