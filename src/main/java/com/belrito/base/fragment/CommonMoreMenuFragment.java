package com.belrito.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.BaseTabbarActivity;
import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity;

import analytics.AppUtils;
import com.belrito.R;
import model.FeatureFlags;
import model.MenuItem;

/**
 * The tab home's More tab: the menu entries that got no tab, as a list, ending in the language and
 * currency chooser when the store offers a choice (the home gets its answer as request 900).
 */
public class CommonMoreMenuFragment extends CommonGroupMenuFragment {

    /** The home's entries after the More tab's own. */
    @Override
    protected List<Object> entries() {
        List<Object> menu = ((BaseTabbarActivity) requireActivity()).menuItems;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.get(i) instanceof MenuItem && BaseTabbarActivity.MORE_TAB_ID.equals(((MenuItem) menu.get(i)).getId())) {
                return new ArrayList<>(menu.subList(i + 1, menu.size()));
            }
        }
        return new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) super.onCreateView(inflater, container, savedInstanceState);
        if (FeatureFlags.hasMultiStore() || FeatureFlags.hasMultiLanguage() || FeatureFlags.isShopneyMc()
                || AppUtils.isSingleCurrency() || BelritoApplication.instance.allowLanguageSwitch) {
            View chooser = inflater.inflate(R.layout.item_menu_row, list, false);
            ((TextView) chooser.findViewById(R.id.menuTitleTv)).setText(R.string.menu_language_currency);
            chooser.setOnClickListener(v -> requireActivity().startActivityForResult(
                    new Intent(requireActivity(), CommonChooseLanguageAndCurrencyActivity.class), 900));
            list.addFooterView(chooser, null, false);
        }
        return list;
    }
}
