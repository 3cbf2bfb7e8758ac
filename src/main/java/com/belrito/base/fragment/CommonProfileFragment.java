package com.belrito.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.R;
import app.ui.callbacks.ProfileMenuClickListener;
import model.FeatureFlags;

/**
 * The signed-in customer's account menu (the MY_ACCOUNT entry): their profile, their addresses,
 * the loyalty programme when the store runs one, and deleting the account. Each row is handled by
 * {@link ProfileMenuClickListener} with its type.
 */
public class CommonProfileFragment extends BaseFragment {
    /** The rows, one view per type, in order. */
    public LinearLayout menuLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        menuLayout = view.findViewById(R.id.profileMenuLayout);
        addRow(inflater, "TYPE_PROFILE", R.string.profile_row_profile, R.drawable.profile_icon_profile);
        addRow(inflater, "TYPE_ADDRESS", R.string.profile_row_address, R.drawable.profile_icon_address);
        if (FeatureFlags.isLoyaltyEnabled()) {
            addRow(inflater, "TYPE_LOYALTY", R.string.profile_row_loyalty, R.drawable.profile_icon_loyalty);
        }
        addRow(inflater, "TYPE_DELETE_ACCOUNT", R.string.profile_row_delete_account, R.drawable.profile_icon_delete);
        return view;
    }

    private void addRow(LayoutInflater inflater, String type, int title, int icon) {
        View row = inflater.inflate(R.layout.item_profile_menu_row, menuLayout, false);
        ((TextView) row.findViewById(R.id.profileRowTitleTv)).setText(title);
        ((ImageView) row.findViewById(R.id.profileRowIv)).setImageResource(icon);
        row.setTag(type);
        row.setOnClickListener(new ProfileMenuClickListener(this, type));
        menuLayout.addView(row);
    }

    /** The screen's context, or null once it has left its activity. */
    public Context getSafeContext() {
        return getContext();
    }
}
