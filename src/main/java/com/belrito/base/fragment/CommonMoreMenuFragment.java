package com.belrito.base.fragment;

import java.util.ArrayList;
import java.util.List;

import com.belrito.base.activity.BaseTabbarActivity;

import model.MenuItem;

/** The tab home's More tab: the menu entries that got no tab, as a list. */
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
}
