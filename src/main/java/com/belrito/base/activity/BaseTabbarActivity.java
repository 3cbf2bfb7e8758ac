package com.belrito.base.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.ShopneyTabbar;

import java.util.ArrayList;

import com.belrito.R;
import model.MenuItem;

/**
 * The base of a theme's tab home: the menu's first entries as tabs, the rest behind a More tab.
 */
public class BaseTabbarActivity extends ThemeBaseActivity {
    /** The id of the More tab's entry. */
    public static final String MORE_TAB_ID = "moreMenuId";

    public BelritoTextView titleTextView;
    public ImageView logoImageView;
    /** The titles of the screens below the shown one; back restores the last. */
    public ArrayList<String> tabTitles;
    /** Whether the root screen shows its title rather than the logo. */
    public boolean showTitle;

    public Context getActivityContext() {
        return getAppContext();
    }

    public void refreshMenu(Runnable onLoaded) {
        loadMenu(onLoaded);
    }

    public void launchMenuItem(Object item, android.os.Bundle args, boolean userInteraction, Short animation) {
        navigate(item, args, userInteraction, animation);
    }

    /** A tap on the tab at index: opens its entry (the theme may open a sub entry). */
    public void openMenuAt(int index, @Nullable Integer subTabIndex, boolean isUserInteraction, @Nullable Short animation) {
        launchMenuItem(menuItems.get(index), null, isUserInteraction, animation);
    }

    /** The tab bar shows only when the menu has entries. */
    public void setupMenu() {
        findViewById(R.id.tabBar).setVisibility(menuItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * With more entries than tabs, the last tab becomes More: its entry goes in before the
     * entries that do not get a tab, which the More screen lists.
     */
    public void prepareMenu() {
        if (menuItems.size() > ShopneyTabbar.MAX_TABS) {
            MenuItem more = new MenuItem();
            more.setId(MORE_TAB_ID);
            more.setType("MORE_TAB");
            more.setTitle(getString(R.string.menu_more));
            menuItems.add(ShopneyTabbar.MAX_TABS - 1, more);
        }
    }
}
