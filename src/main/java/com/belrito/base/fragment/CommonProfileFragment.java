package com.belrito.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.reorder.Drawables;
import app.reorder.LayoutIds;
import app.reorder.Strings;
import app.reorder.ViewIds;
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
        View view = inflater.inflate(LayoutIds.fragment_profile, container, false);
        menuLayout = view.findViewById(ViewIds.profileMenuLayout);
        addRow(inflater, "TYPE_PROFILE", Strings.profile_row_profile, Drawables.profile_icon_profile);
        addRow(inflater, "TYPE_ADDRESS", Strings.profile_row_address, Drawables.profile_icon_address);
        if (FeatureFlags.isLoyaltyEnabled()) {
            addRow(inflater, "TYPE_LOYALTY", Strings.profile_row_loyalty, Drawables.profile_icon_loyalty);
        }
        addRow(inflater, "TYPE_DELETE_ACCOUNT", Strings.profile_row_delete_account, Drawables.profile_icon_delete);
        return view;
    }

    private void addRow(LayoutInflater inflater, String type, int title, int icon) {
        View row = inflater.inflate(LayoutIds.item_profile_menu_row, menuLayout, false);
        ((TextView) row.findViewById(ViewIds.profileRowTitleTv)).setText(title);
        ((ImageView) row.findViewById(ViewIds.profileRowIv)).setImageResource(icon);
        row.setTag(type);
        row.setOnClickListener(new ProfileMenuClickListener(this, type));
        menuLayout.addView(row);
    }

    /** The screen's context, or null once it has left its activity. */
    public Context getSafeContext() {
        return getContext();
    }
}
