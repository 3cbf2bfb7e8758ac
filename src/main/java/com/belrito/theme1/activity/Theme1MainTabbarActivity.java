/*
 * Runs the main tabbed screen: it builds the menu, opens the first entry, wires the toolbar's
 * back, chat and cart buttons, and routes each chosen menu item to a fragment or a launcher. It
 * keeps the toolbar title, logo, back button and tab selection in step with whatever is shown. A
 * stack of earlier titles (tabTitles) grows on title events and shrinks on back presses. EventBus
 * handlers drive refreshes as a chain: ThemeRefreshRequest posts RefreshEvent, which rebuilds the
 * menu and posts ReloadTabsEvent, which reopens the first entry. A Realm opened in onCreate serves
 * every lookup until onDestroy closes it.
 */
package com.belrito.theme1.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import model.FeatureFlags;
import model.MenuItem;
import model.SpecialMenuItem;
import model.TextStyle;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.BaseTabbarActivity;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.fragment.CommonGroupMenuFragment;
import com.belrito.base.fragment.CommonMoreMenuFragment;
import com.belrito.base.util.ActivityFunction;
import com.belrito.base.view.ShopneyTabbar;

import event.ItemSelectedEvent;
import event.RefreshEvent;
import event.ReloadTabsEvent;
import event.TabTitleEvent;
import event.ThemeRefreshRequest;
import event.TitleChangeEvent;

import actions.ChatClickListener;

import uievent.ShowCartEvent;

import app.listener.DialogCallback;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Objects;

import app.media.MediaBundleUtils;
import app.media.TabbarSelectListener;

import app.checkout.request.RequestCoordinator;

import analytics.AlertDialogHelper;
import analytics.AppUtils;
import analytics.BundleMap;
import analytics.EventTracker;
import analytics.RealmQueries;

import com.belrito.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import activity.callbacks.BackClickListener;
import activity.callbacks.CartClickListener;

/**
 * Title and logo are shown as alternatives: each branch that makes titleTextView visible hides
 * logoImageView, and the reverse; showTitle records which one should come back when the back stack
 * empties.
 */
@ActivityFunction
public class Theme1MainTabbarActivity extends BaseTabbarActivity {

    /**
     * Written to the static ThemeBaseActivity.selectedTabIndex in onCreate, so each new screen
     * starts on the first tab.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Its highlighted tab is set by assigning selectedMenuId and then calling updateSelection; an
     * empty id clears the highlight.
     */
    public ShopneyTabbar tabbar;
    public FrameLayout backButton;
    public FrameLayout chatButton;
    public FrameLayout cartButton;
    /** The screen's Realm, open from onCreate and closed in onDestroy. */
    public Realm realm;

    /**
     * The checks run in a fixed order and only the first match acts. For example, a result
     * carrying both languageCode and currencyCode takes the language branch, restarts the app, and
     * never resets the currency.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 900 with RESULT_OK is acted on; every other result passes to super
        // alone.
        if (requestCode == 900) {
            if (resultCode==RESULT_OK) {
                if(data!=null && (!TextUtils.isEmpty(data.getStringExtra("languageCode")) || !TextUtils.isEmpty(data.getStringExtra("multiStoreSelectedStore")))){
                    // A store change clears the stored store and refreshes store data in Realm
                    // before the restart, so the new process starts with the selected store.
                    if(!TextUtils.isEmpty(data.getStringExtra("multiStoreSelectedStore"))) {
                        AppUtils.resetStore();
                        RealmQueries.refreshStoreData(realm, getActivityContext(), false, false);
                    }
                    AppUtils.restartApp(this);
                } else if(AppUtils.isCurrencySelectionEnabled() && data!=null && data.getSerializableExtra("currencyCode")!=null) {
                    BelritoApplication.instance.setCurrency(null);
                    AppUtils.resetCurrency();
                    AppUtils.restartApp(this);
                }else if (FeatureFlags.isMultiCurrencyEnabled() && data!=null && (!TextUtils.isEmpty(data.getStringExtra("shopneyMCSelectedCurrencyCode")))) {
                    // The multi-currency path does not restart here; it shows a loading dialog and
                    // hands it to a DialogCallback run through RequestCoordinator.
                    AlertDialog dialogLoading = AppUtils.createLoadingDialog(this);
                    dialogLoading.show();
                    RequestCoordinator.run(new DialogCallback(this, dialogLoading));
                }
            }
        }
    }

    /**
     * Uses the fragment back stack depth to decide the outcome. More than one entry pops one and
     * keeps the back button. Exactly one pops the last entry and hides the back button. Zero exits
     * the app.
     */
    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            super.onBackPressed();
            this.backButton.setVisibility(View.VISIBLE);
            // Restores the most recently pushed title and removes it. For example, with tabTitles
            // ["Home", "Shoes"], one back press shows "Shoes" and leaves ["Home"]. An empty list
            // leaves the title as it is.
            if(this.tabTitles.size() > 0) {
                this.titleTextView.setText(this.tabTitles.get(this.tabTitles.size() - 1));
                this.tabTitles.remove(this.tabTitles.size() - 1);
            }
        } else if (count == 1) {
            super.onBackPressed();
            this.backButton.setVisibility(View.GONE);
            // With the stack emptied, the logo returns only where the root screen had no title.
            if(!showTitle){
                this.titleTextView.setVisibility(View.GONE);
                this.logoImageView.setVisibility(View.VISIBLE);
            }
            if(this.tabTitles.size() > 0) {
                this.titleTextView.setText(this.tabTitles.get(this.tabTitles.size() - 1));
                this.tabTitles.remove(this.tabTitles.size() - 1);
            }
        } else {
            AppUtils.exitApp(getActivityContext());
        }
    }

    /**
     * Order matters here: realm must be open before the chat setting is read, and tabTitles must
     * exist before any title event or back press uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the shared flag, so onResume does not rebuild a menu that was just built.
        BelritoApplication.instance.menuChanged = false;
        setContentView(R.layout.activity_main_tabbar_theme1);
        new AlertDialogHelper(getActivityContext()).showRatingDialog();

        ThemeBaseActivity.selectedTabIndex = DEFAULT_INDEX;

        tabbar = findViewById(R.id.tabBar);
        titleTextView = findViewById(R.id.titleTv);
        MediaBundleUtils.setTextWithSpacing(TextStyle.MEDIUM, getActivityContext(), titleTextView, getActivityContext(), 0.075f);
        ImageView companyImage = findViewById(R.id.company_image);
        logoImageView = findViewById(R.id.compIv);

        findViewById(R.id.menu_button).setVisibility(View.GONE);
        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new BackClickListener(this, 1));
        RelativeLayout toolbar = findViewById(R.id.toolbar);
        chatButton = findViewById(R.id.chat_button);
        realm = Realm.getDefaultInstance();
        if (RealmQueries.getAppSettings(realm).isChatEnabled()) {
            chatButton.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.GONE);
        }
        cartButton = findViewById(R.id.cart_button);
        cartButton.setOnClickListener(new CartClickListener(this, 2));
        chatButton.setOnClickListener(new ChatClickListener(this, 3));

        this.tabTitles = new ArrayList<String>();

        AppUtils.prepareMainScreen(getActivityContext());

        refreshMenu(null);
        // openMenuAt indexes menuItems directly, so an empty or null list must not reach it.
        if (menuItems!=null && !menuItems.isEmpty()) {
            openMenuAt(0, null, false, null);
        }
        setupMenu();

        // extras is used without being set here; the base class is expected to provide it.
        if(extras != null) {
            String from = extras.getString("from");
            // A launch from "review" opens the order menu on top and shows the title of the first
            // MY_ORDER item that passes RealmObject.isValid; with no such item the title stays unchanged.
            if(from != null && from.equals("review")) {
                BundleMap bundleMap = new BundleMap();
                bundleMap.values.put("from", from);
                // Puts the order menu fragment in the container under the tag "orderMenu", with
                // animation 0.
                addFragment(R.id.container, this, AppUtils.createMenuFragment("order", false, this, bundleMap.build()), "orderMenu", (short) 0);

                for (Object obj : this.menuItems) {
                    // Special entries such as SpecialMenuItem carry no MenuItem type and are
                    // skipped.
                    if(!(obj instanceof MenuItem)) {
                        continue;
                    }
                    MenuItem item = (MenuItem) obj;
                    if(item.getType().equals("MY_ORDER") && RealmObject.isValid(item)) {
                        this.titleTextView.setVisibility(View.VISIBLE);
                        this.logoImageView.setVisibility(View.GONE);
                        this.titleTextView.setText(item.getTitle());
                        break;
                    }
                }

                this.setBackButtonVisible(true);
            }
        }

        // The tabbar gets its adapter and selection listener only after the first item has been
        // opened.
        prepareMenu();
        tabbar.setAdapter(menuItems);
        tabbar.onSelectListener = new TabbarSelectListener(this);

    }

    /**
     * Closes the Realm before super.onDestroy and empties the application's sessionCache, so
     * nothing cached outlives this screen.
     */
    @Override
    public void onDestroy() {
        realm.close();
        BelritoApplication.instance.sessionCache.clear();
        super.onDestroy();
    }

    /**
     * The lookup runs twice. An event with a null item, or with an item that has no Realm match,
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemSelectedEvent itemSelectedEvent) {

        if (itemSelectedEvent.item != null && RealmQueries.findMenuItem(realm, itemSelectedEvent.item) != null) {
            openMenuItem(RealmQueries.findMenuItem(realm, itemSelectedEvent.item), false, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rebuilds only when another screen has set menuChanged and the tabbar exists. Posting
     * ReloadTabsEvent then reopens the first entry through the handler below. The flag is cleared
     * afterwards so the rebuild happens once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BelritoApplication.instance.menuChanged) {
            if (this.tabbar != null) {
                refreshMenu(null);
                tabbar.setAdapter(menuItems);
                EventBus.getDefault().post(new ReloadTabsEvent());
                BelritoApplication.instance.menuChanged = false;
            }
        }
    }

    /**
     * index must lie within menuItems. A MenuItem that fails RealmObject.isValid is not opened; subTabIndex is
     * used only when it lies within the submenu list, otherwise the parent opens. Of the special
     * items, only LOGOUT_MENU is launched.
     */
    public void openMenuAt(int index, @Nullable Integer subTabIndex, boolean isUserInteraction, @Nullable Short animation) {
        if (this.menuItems.get(index) instanceof MenuItem) {
            if (!RealmObject.isValid(Objects.requireNonNull((MenuItem) this.menuItems.get(index)))) {
                return;
            }
            // The submenu wins only if subTabIndex is in range. For example, subTabIndex 2 with
            // two submenus fails 2 > 2, so the parent item opens instead.
            if (subTabIndex != null && ((MenuItem) this.menuItems.get(index)).getSubMenus() != null && ((MenuItem) this.menuItems.get(index)).getSubMenus().size() > subTabIndex) {
                openMenuItem(((MenuItem) this.menuItems.get(index)).getSubMenus().get(subTabIndex), isUserInteraction, animation);
            } else {
                openMenuItem(((MenuItem) this.menuItems.get(index)), isUserInteraction, animation);
            }
        } else if (this.menuItems.get(index) instanceof SpecialMenuItem && ((SpecialMenuItem) this.menuItems.get(index)).type.equals("LOGOUT_MENU")) {
            launchMenuItem(this.menuItems.get(index), null, isUserInteraction, null);
        }
    }

    /**
     * Works in two passes over the item's type. The first pass decides what is shown: MORE_TAB
     * adds the more-menu fragment, GROUP is left for later, and every other type goes to
     * launchMenuItem. The second pass adjusts the toolbar and tab selection. View tracking happens
     * only for items with a non-empty title.
     */
    public final void openMenuItem(MenuItem menuItem, boolean isUserInteraction, @Nullable Short animation) {
        if (!TextUtils.isEmpty(menuItem.getTitle())) {
            EventTracker.getInstance().trackMenuItemViewed(menuItem);
        }
        String type = menuItem.getType();
        // After this, MORE_TAB also reaches the last branch, where a top-level item sets the back
        // button again from isUserInteraction and keeps the logo visible.
        if(type.equals("MORE_TAB")) {
            this.setBackButtonVisible(false);

            CommonMoreMenuFragment fragment = new CommonMoreMenuFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            addFragment(R.id.container, this, fragment, null, animation);

            // Selects the fixed id "moreMenuId" rather than the item's own id.
            this.tabbar.selectedMenuId = "moreMenuId";
            this.tabbar.updateSelection();
            this.titleTextView.setVisibility(View.GONE);
            this.logoImageView.setVisibility(View.VISIBLE);
            showTitle = false;
        } else if (!type.equals("GROUP")) {
            launchMenuItem(menuItem, null, isUserInteraction, animation);
        }

        // These types keep the logo instead of a title.
        if (type.equals("SHOWCASE") || type.equals("URL") || type.equals("LOYALTY")) {

            // A top-level item shows the back button only when the user opened it. A programmatic
            // open instead moves the tab highlight to the item. A child item, one with a parent
            // id, clears the highlight.
            if (TextUtils.isEmpty(menuItem.getParentId())) {
                this.setBackButtonVisible(isUserInteraction);
                if (!isUserInteraction) {
                    this.tabbar.selectedMenuId = menuItem.getId();
                    this.tabbar.updateSelection();
                }
            } else {
                this.tabbar.selectedMenuId = "";
                this.tabbar.updateSelection();
            }
            this.titleTextView.setVisibility(View.GONE);
            this.logoImageView.setVisibility(View.VISIBLE);
            showTitle = false;

        } else if (type.equals("BASKET") || type.equals("MY_ORDER")  || type.equals("MY_ACCOUNT") || type.equals("GROUP") || type.equals("SHOPNEY_MESSAGE") || type.equals("SEARCH")) {

            // For a logged-in customer, the account and order items follow the same selection
            // rules as above but show the item's title.
            if (type.equals("MY_ACCOUNT") && BelritoApplication.instance.customerLoggedIn) {

                if (TextUtils.isEmpty(menuItem.getParentId())) {
                    this.setBackButtonVisible(isUserInteraction);
                    if (!isUserInteraction) {
                        this.tabbar.selectedMenuId = menuItem.getId();
                        this.tabbar.updateSelection();
                    }
                } else {
                    this.tabbar.selectedMenuId = "";
                    this.tabbar.updateSelection();
                }

                this.titleTextView.setVisibility(View.VISIBLE);
                this.logoImageView.setVisibility(View.GONE);
                this.titleTextView.setText(menuItem.getTitle());
            } else if (type.equals("MY_ORDER") && BelritoApplication.instance.customerLoggedIn) {

                if (TextUtils.isEmpty(menuItem.getParentId())) {
                    this.setBackButtonVisible(isUserInteraction);
                    if (!isUserInteraction) {
                        this.tabbar.selectedMenuId = menuItem.getId();
                        this.tabbar.updateSelection();
                    }
                } else {
                    this.tabbar.selectedMenuId = "";
                    this.tabbar.updateSelection();
                }

                this.titleTextView.setVisibility(View.VISIBLE);
                this.logoImageView.setVisibility(View.GONE);
                this.titleTextView.setText(menuItem.getTitle());
            } else {

                // GROUP is the one type opened here rather than by launchMenuItem. Its id goes
                // into the fragment's groupId field, its tab is selected, and the early return
                // skips any further toolbar changes.
                if (type.equals("GROUP")) {
                    String groupId = menuItem.getId();
                    CommonGroupMenuFragment groupFragment = new CommonGroupMenuFragment();
                    Bundle bundle = new Bundle();
                    groupFragment.groupId = groupId;
                    groupFragment.setArguments(bundle);

                    this.tabbar.selectedMenuId = menuItem.getId();
                    this.tabbar.updateSelection();

                    this.titleTextView.setVisibility(View.VISIBLE);
                    this.logoImageView.setVisibility(View.GONE);
                    this.titleTextView.setText(menuItem.getTitle());

                    addFragment(R.id.container, this, groupFragment, null, null);
                    return;
                }

            }


        } else {

            // For every remaining type, the back button follows isUserInteraction whether or not
            // the item has a parent. Only top-level programmatic opens move the tab highlight.
            if (TextUtils.isEmpty(menuItem.getParentId())) {
                this.setBackButtonVisible(isUserInteraction);
                if (!isUserInteraction) {
                    this.tabbar.selectedMenuId = menuItem.getId();
                    this.tabbar.updateSelection();
                }
            } else {
                this.setBackButtonVisible(isUserInteraction);
            }

            if (!type.equals("MORE_TAB")) {
                this.titleTextView.setVisibility(View.VISIBLE);
                this.logoImageView.setVisibility(View.GONE);
                this.titleTextView.setText(menuItem.getTitle());
            }
        }
    }

    public final void setBackButtonVisible(boolean visible) {
        if (visible) {
            this.backButton.setVisibility(View.VISIBLE);
        } else {
            this.backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes the current title before replacing it, so onBackPressed can restore it, and shows the
     * back button to allow that return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabTitleEvent event) {
        this.backButton.setVisibility(View.VISIBLE);
        this.tabTitles.add(titleTextView.getText().toString());
        this.titleTextView.setText(event.title);
        this.titleTextView.setVisibility(View.VISIBLE);
        this.logoImageView.setVisibility(View.GONE);
    }

    /**
     * Same push as TabTitleEvent but leaves the back button unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleChangeEvent event) {
        this.tabTitles.add(titleTextView.getText().toString());
        this.titleTextView.setText(event.title);
        this.titleTextView.setVisibility(View.VISIBLE);
        this.logoImageView.setVisibility(View.GONE);
    }

    /**
     * Reached from onResume and from RefreshEvent after a menu rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadTabsEvent event) {
        // Reopens the first menu entry; an empty menu has none to open.
        if (menuItems != null && !menuItems.isEmpty()) {
            openMenuAt(0, null, false, null);
        }
    }


    /**
     * The same rebuild as onResume, done every time rather than only when menuChanged is set; it
     * clears the flag for the same reason.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        refreshMenu(null);
        tabbar.setAdapter(menuItems);
        BelritoApplication.instance.menuChanged = false;
        EventBus.getDefault().post(new ReloadTabsEvent());
    }

    /**
     * Opening the cart goes through the cart button's own CartClickListener, so both paths behave
     * the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowCartEvent event) {
        cartButton.callOnClick();
    }

    /**
     * Only forwards the request as a RefreshEvent, so a theme refresh follows the same rebuild
     * path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ThemeRefreshRequest event) {
        EventBus.getDefault().post(new RefreshEvent());
    }

}
