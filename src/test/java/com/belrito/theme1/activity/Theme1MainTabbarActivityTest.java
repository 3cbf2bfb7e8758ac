/*
 * Tests the tab home built from seven menu entries seeded in Realm before each test. The first
 * four entries become tabs, the fifth tab is More, and More lists the remaining three. tap()
 * clicks a tab and idles the main looper so any fragment transaction commits. It then returns the
 * container's fragment, whose root view list() reads as a ListView. The tests cover the basket
 * tab, the More and group lists, an intent from a review, and a refresh that leaves no entries.
 */
package com.belrito.theme1.activity;

import static com.belrito.theme1.activity.HomeTestData.entry;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.fragment.CommonGroupMenuFragment;
import com.belrito.base.fragment.CommonMoreMenuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.belrito.R;

/** The tab home: tabs from the menu with a More tab, a tab's screen, the More and Group lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
public class Theme1MainTabbarActivityTest {
    private Theme1MainTabbarActivity home;

    @Before
    public void start() {
        // Order matters: Shop, Cart, Brands and Sale take the four tabs; New, Gifts and Orders go
        // under More.
        HomeTestData.seed(entry("1", "CATEGORY", "Shop"), entry("2", "BASKET", "Cart"),
                entry("3", "GROUP", "Brands", entry("31", "CATEGORY", "Acme")),
                entry("4", "CATEGORY", "Sale"), entry("5", "CATEGORY", "New"), entry("6", "CATEGORY", "Gifts"),
                entry("7", "MY_ORDER", "Orders"));
        home = Robolectric.buildActivity(Theme1MainTabbarActivity.class).setup().get();
    }

    private Fragment tap(int tab) {
        home.tabbar.getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static ListView list(Fragment fragment) {
        return (ListView) fragment.getView();
    }

    @Test
    public void tabsEndInMoreWhichListsTheRestAndOpensThem() {
        // Four entry tabs plus More; the first tab starts selected.
        assertEquals(5, home.tabbar.getChildCount());
        assertEquals("More", ((TextView) home.tabbar.getChildAt(4)).getText().toString());
        assertTrue(home.tabbar.getChildAt(0).isSelected());

        // The Cart tab starts the basket screen instead of replacing the container.
        tap(1);
        assertEquals(CommonBasketActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // More's list holds New, Gifts and Orders, so index 1 is Gifts.
        ListView more = list(tap(4));
        assertTrue(home.tabbar.getChildAt(4).isSelected());
        assertEquals(3, more.getAdapter().getCount());
        assertEquals("Gifts", more.getAdapter().getItem(1));

        // Opening Gifts from More sets the title and records entry "6" as the selected menu id,
        // though Gifts has no tab of its own.
        more.performItemClick(null, 1, 1);
        assertEquals("Gifts", home.titleTextView.getText().toString());
        assertEquals("6", home.tabbar.selectedMenuId);
    }

    @Test
    public void groupTabListsItsEntries() {
        // A group tab opens the group list, not the More list (a subclass of it), keyed by the
        // group's entry id "3".
        Fragment group = tap(2);
        assertTrue(group instanceof CommonGroupMenuFragment && !(group instanceof CommonMoreMenuFragment));
        assertEquals("3", ((CommonGroupMenuFragment) group).groupId);
        assertEquals("Acme", list(group).getAdapter().getItem(0));
        assertEquals("Brands", home.titleTextView.getText().toString());
        assertTrue(home.tabbar.getChildAt(2).isSelected());
    }

    @Test
    public void reviewEntryShowsTheOrdersTitleWithBackAndTheCartButtonOpensTheBasket() {
        // Started with from=review, the home opens on Orders with a back button.
        home = Robolectric.buildActivity(Theme1MainTabbarActivity.class, new Intent().putExtra("from", "review")).setup().get();
        assertEquals("Orders", home.titleTextView.getText().toString());
        assertEquals(View.VISIBLE, home.backButton.getVisibility());

        home.cartButton.performClick();
        assertEquals(CommonBasketActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A refresh that finds no menu entries: the tab reload it posts opens none. */
    @Test
    public void refreshToAnEmptyMenuReopensNoTab() {
        // Empties the menu in Realm, then calls the handlers directly: the refresh, then the tab
        // reload the bus would deliver after it.
        io.realm.Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(model.MenuItem.class));
        home.onEvent(new event.RefreshEvent());
        home.onEvent(new event.ReloadTabsEvent()); // as the bus delivers the reload the refresh posts

        // With no entries the home keeps an empty menu list rather than opening a tab.
        assertTrue(home.menuItems.isEmpty());
    }
}
