/*
 * Tests the drawer home against a menu seeded in Realm before each test: Shop, a Brands group
 * holding Acme, and Cart. The setup idles the main looper for 200 ms so the first entry finishes
 * opening. The tests reach the activity in several ways: list taps, EventBus posts (MenuItemEvent,
 * ThemeRefreshRequest, TabTitleEvent), button clicks, and direct calls to onBackPressed and
 * onActivityResult. FeatureFlags is cleared after each test so currency and language settings
 * don't carry over.
 */
package com.belrito.theme1.activity;

import static com.belrito.theme1.activity.HomeTestData.entry;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.LauncherActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.belrito.R;
import event.TabTitleEvent;
import event.ThemeRefreshRequest;
import io.realm.Realm;
import model.Category;
import model.FeatureFlags;

/** The drawer home: its menu from the store, a row's screen, group rows, and back through the titles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
public class Theme1MainActivityTest {
    private Theme1MainActivity home;

    @Before
    public void start() {
        // The group's child is nested inside its entry, so the menu has three top-level rows.
        HomeTestData.seed(entry("1", "CATEGORY", "Shop"),
                entry("2", "GROUP", "Brands", entry("21", "CATEGORY", "Acme")),
                entry("3", "BASKET", "Cart"));
        home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        // Lets the first entry open after setup, which moves its title into the title bar.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /**
     * Builds a fresh row view from the adapter; fine for reading text and as the view argument of
     * performItemClick, but not the row on screen.
     */
    private View row(int position) {
        return home.listView.getAdapter().getView(position, null, home.listView);
    }

    @Test
    public void startsWithTheTopLevelMenuAndOpensTheFirstEntry() {
        assertEquals(3, home.listView.getAdapter().getCount());
        assertEquals("Brands", ((TextView) row(1).findViewById(R.id.menuTitleTv)).getText().toString());
        // The first entry is opened once the home is up: its title replaces the logo.
        assertEquals("Shop", home.titleView.getText().toString());
        assertEquals(View.GONE, home.logoImage.getVisibility());
        // Entry "1" is selected under key "k1".
        assertEquals("k1", home.menuAdapter.selectedKey);
    }

    @Test
    public void rowTapsOpenTheBasketAndExpandAGroupWhoseEntriesOpen() {
        // Row 2 is the Cart entry, which starts the basket screen rather than filling the
        // container.
        home.listView.performItemClick(row(2), 2, 2);
        assertEquals(CommonBasketActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Tapping a group row expands it instead of opening anything; a newly built row then shows
        // the group's one child.
        home.listView.performItemClick(row(1), 1, 1);
        assertTrue(home.menuAdapter.expandedGroups.contains("k2"));
        ViewGroup children = row(1).findViewById(R.id.subMenuLayout);
        assertEquals(1, children.getChildCount());

        children.getChildAt(0).performClick();
        // Choosing a child sets the sub key to "2k21" and empties the top-level key; the child's
        // title replaces the current one.
        assertEquals("2k21", home.menuAdapter.selectedSubKey);
        assertEquals("", home.menuAdapter.selectedKey);
        assertEquals("Acme", home.titleView.getText().toString());
    }

    @Test
    public void urlEntryOpensItsPageUnderTheLogo() {
        // A URL entry carries its page address in its key.
        model.MenuItem about = HomeTestData.entry("4", "URL", "About");
        about.setKey("https://shop.example/pages/about");
        // Posts the event the menu itself would post; the idle lets the fragment transaction
        // commit before the container is read.
        org.greenrobot.eventbus.EventBus.getDefault().post(new event.MenuItemEvent(about));
        shadowOf(Looper.getMainLooper()).idle();

        com.belrito.base.fragment.CommonUrlFragment page = (com.belrito.base.fragment.CommonUrlFragment)
                home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("https://shop.example/pages/about", shadowOf(page.webView).getLastLoadedUrl());
        // Unlike a category entry, a URL page leaves the logo showing.
        assertEquals(View.VISIBLE, home.logoImage.getVisibility());
    }

    @Test
    public void menuButtonOpensTheDrawerAndAThemeRefreshReloadsTheMenu() {
        home.menuButton.performClick();
        // Gives the drawer time to animate.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        home.drawerLayout.computeScroll(); // a frame of the drawer's slide, which Robolectric does not draw
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START));

        // Adds a fourth entry straight to Realm; the count is checked right after the post with no
        // idle, so the reload must happen during the post.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealm(entry("4", "FAVORITES", "Saved")));
        EventBus.getDefault().post(new ThemeRefreshRequest());
        assertEquals(4, home.listView.getAdapter().getCount());
    }

    @Test
    public void fastActionRowShowsTheLabelAndCurrencyAndALanguageChoiceReloadsTheApp() {
        Map<String, String> features = new HashMap<>();
        features.put("multiCurrency", "true");
        features.put("currency", "EUR");
        // The first map carries the currency flags; the third argument, empty here, is the
        // language list.
        FeatureFlags.update(features, new HashMap<>(), new ArrayList<>());
        BelritoApplication.instance.preferences.edit().putString("currencyCode", "GBP").apply();
        // Saved before the home is rebuilt so the new home can read the label.
        Category labels = new Category();
        labels.primaryLabel = "Instagram";
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealm(labels));
        home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();

        assertEquals("Instagram", ((TextView) home.findViewById(R.id.primarySocialTv)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.line).getVisibility());
        TextView currency = home.findViewById(R.id.currencyTv);
        // The GBP preference shows as its symbol, followed by the flag's currency code EUR.
        assertEquals("£, EUR | Change", currency.getText().toString());

        currency.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult chooserStart = shadowOf(home).getNextStartedActivityForResult();
        // The chooser is started for result with code 900; the onActivityResult call below must
        // use the same code.
        assertEquals(900, chooserStart.requestCode);
        // Languages are set before the chooser is built so its list holds English and Deutsch;
        // position 1 is Deutsch.
        FeatureFlags.update(features, new HashMap<>(), java.util.Arrays.asList(
                new model.LocaleOption("en", "English"), new model.LocaleOption("de", "Deutsch")));
        Activity chooser = Robolectric.buildActivity(
                com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity.class, chooserStart.intent).setup().get();
        // The chooser's list is the first child of its content view.
        android.widget.ListView languages = (android.widget.ListView)
                ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);
        assertEquals("de", shadowOf(chooser).getResultIntent().getStringExtra("languageCode"));
        // The chooser's result is handed back by hand; choosing a language makes the home restart
        // through LauncherActivity.
        home.onActivityResult(900, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(LauncherActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void clearFlags() {
        // Resets the flags, since they outlive a single test.
        FeatureFlags.update(new HashMap<>(), new HashMap<>(), new ArrayList<>());
    }

    @Test
    public void backRestoresTheTitlesThenAsksToLeave() {
        for (int i = 0; i < 2; i++) {
            // Two fragments pushed with tags "step0" and "step1", each idled so it commits; the
            // two titles then stack as "Sale" over "Shoes".
            home.replaceFragment(R.id.container, home, new Fragment(), "step" + i, (short) 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EventBus.getDefault().post(new TabTitleEvent("Sale"));
        EventBus.getDefault().post(new TabTitleEvent("Shoes"));
        assertEquals(View.VISIBLE, home.backButton.getVisibility());

        // Each back press pops one title: first "Sale", then the entry's "Shop". Once the stack is
        // empty, the menu button and logo return.
        home.onBackPressed();
        assertEquals("Sale", home.titleView.getText().toString());
        home.onBackPressed();
        assertEquals("Shop", home.titleView.getText().toString());
        assertEquals(View.VISIBLE, home.menuButton.getVisibility());
        assertEquals(View.VISIBLE, home.logoImage.getVisibility());
        assertTrue(home.titleStack.isEmpty());

        // With nothing left to pop, back asks for confirmation, and the positive button finishes
        // the home.
        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    /** A first menu entry without a color: the currency choice shows in its default color. */
    @Test
    public void currencyChoiceShowsUnderAFirstEntryWithoutAColor() {
        model.MenuItem shop = entry("1", "CATEGORY", "Shop");
        // An empty color string on the only entry.
        shop.setColor("");
        HomeTestData.seed(shop);
        // Same currency flags as above, passed as an immutable map.
        FeatureFlags.update(Map.of("multiCurrency", "true", "currency", "EUR"), new HashMap<>(), new ArrayList<>());
        BelritoApplication.instance.preferences.edit().putString("currencyCode", "GBP").apply();
        home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();

        assertEquals("£, EUR | Change", ((TextView) home.findViewById(R.id.currencyTv)).getText().toString());
    }
}
