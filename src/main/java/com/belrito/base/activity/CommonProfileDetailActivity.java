package com.belrito.base.activity;

import android.os.Bundle;

import com.belrito.base.fragment.CommonEditProfileFragment;

import com.belrito.R;

/**
 * The customer's own details, for the account menu row named by the extra "from" (e.g.
 * "TYPE_PROFILE"): the edit-profile form.
 */
public class CommonProfileDetailActivity extends BelritoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_detail);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.profileDetailContainer, new CommonEditProfileFragment()).commitNow();
        }
    }
}
