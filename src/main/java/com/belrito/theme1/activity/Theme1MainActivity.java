/*
 * Runs the main screen of this theme: a side drawer that lists menu items, a toolbar that switches
 * between a logo and a title with menu or back buttons, and a quick-action strip for language,
 * store and currency. onCreate binds the views, opens a Realm, loads the menu and builds the
 * strip. Drawer taps and bus events all lead into openMenuItem, which navigates and updates the
 * adapter's highlight and the toolbar. Titles pushed by the title events are popped one per back
 * press in onBackPressed. The chooser started from the currency label returns through
 * onActivityResult with request 900, where the app is reloaded or a currency dialog is shown.
 */
package com.belrito.theme1.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import model.Category;
import model.FeatureFlags;
import model.LocaleOption;
import model.MenuItem;
import model.SpecialMenuItem;
import model.TextStyle;

import app.ui.callbacks.ProfileAndHomeRunnable;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity;
import com.belrito.base.activity.ThemeBaseActivity;
import com.belrito.base.util.ActivityFunction;
import com.belrito.base.view.BelritoTextView;

import event.ItemSelectedEvent;
import event.MenuItemEvent;
import event.RefreshEvent;
import event.ReloadTabsEvent;
import event.TabTitleEvent;
import event.ThemeRefreshRequest;
import event.TitleChangeEvent;

import uievent.CloseDrawerEvent;
import uievent.EmptyEvent;
import uievent.OpenDrawerEvent;
import uievent.ShowCartEvent;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Locale;

import app.checkout.request.RequestCoordinator;

import analytics.AlertDialogHelper;
import analytics.AnalyticsTracker;
import analytics.AppUtils;
import analytics.BundleMap;
import analytics.EventTracker;
import analytics.RealmQueries;

import com.belrito.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.DialogShowCallback;
import listener.MenuItemClickListener;

import adapter.MenuAdapter;

import imageoptions.ImageOptions;

import image.ImageManager;
import image.ImageRequest;


import callbacks.BackClickListener;
import callbacks.CartClickListener;
import callbacks.LogoClickListener;

import imagecache.CacheStrategy;

import org.greenrobot.eventbus.EventBus;

@ActivityFunction
public class Theme1MainActivity extends ThemeBaseActivity {

    /**
     * Used as index 0: the first menu item, the first list row, and the scroll offset while tabs
     * reload.
     */
    public static final int NONE = 0;
    public ImageView companyImage;
    public LinearLayout fastActionLayout;
    /**
     * Copied from the last TabTitleEvent; when true, going back to the last back-stack entry
     * leaves the title showing instead of swapping it for the logo.
     */
    public boolean keepTitle;
    public FrameLayout menuButton;
    public ListView listView;
    public DrawerLayout drawerLayout;
    /**
     * Not assigned in this class, but openMenuItem, onResume and the RefreshEvent handler write to
     * it, so it must be set before a menu item opens or the menu refreshes.
     */
    public MenuAdapter menuAdapter;

    public FrameLayout backButton;
    public ImageView logoImage;
    public FrameLayout chatButton;
    public FrameLayout cartButton;
    /** The screen's Realm, open from onCreate and closed in onDestroy. */
    public Realm realm;

    /**
     * Only results for request 900 are handled, which setupCurrencyView uses to start the chooser.
     * A non-empty language code or selected store reloads the whole app; otherwise the drawer
     * closes and currency changes are applied.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 900 && resultCode == RESULT_OK) {
            if (data != null && (!TextUtils.isEmpty(data.getStringExtra("languageCode"))
                    || !TextUtils.isEmpty(data.getStringExtra("multiStoreSelectedStore")))) {
                // A store change also resets the stored store selection and refreshes store data
                // from this Realm before the reload.
                if(!TextUtils.isEmpty(data.getStringExtra("multiStoreSelectedStore"))) {
                    AppUtils.resetStoreSelection();
                    RealmQueries.refreshStoreData(realm, getAppContext(), false, false);
                }
                AppUtils.reloadApp(this);
            } else {
                closeDrawerIfOpen();
                // Example: no language or store extra, single-currency mode, and a currencyCode
                // extra present: the currency is reset and cleared, and the app reloads.
                // Otherwise, if the feature flag is on and a selected currency code arrives, a
                // dialog is shown and passed to RequestCoordinator through DialogShowCallback.
                if (AppUtils.isSingleCurrency() && data != null && data.getSerializableExtra("currencyCode") != null) {
                    BelritoApplication.instance.resetCurrency(null);
                    AppUtils.clearCurrency();
                    AppUtils.reloadApp(this);
                } else if (FeatureFlags.isShopneyMc() && data != null && !TextUtils.isEmpty(data.getStringExtra("shopneyMCSelectedCurrencyCode"))) {
                    AlertDialog alertDialog = AppUtils.createCurrencyDialog(this);
                    alertDialog.show();
                    RequestCoordinator.run(new DialogShowCallback(this, alertDialog));
                }
            }
        }
    }

    /**
     * Does nothing if the drawer is not bound or is hidden. isDrawerVisible is also true for a
     * drawer that is only partly slid out, so a drawer caught mid-swipe is closed as well.
     */
    public void closeDrawerIfOpen() {
        if (drawerLayout != null && drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * An open drawer takes the back press first. Otherwise the back-stack count decides. With more
     * than one entry it pops and keeps the back button. With exactly one it pops to the root,
     * shows the menu button and, unless keepTitle is set, shows the logo instead of the title.
     * With none it shows the exit dialog.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else
        {
            int stackCount = getSupportFragmentManager().getBackStackEntryCount();
            if (stackCount > 1) {
                super.onBackPressed();
                menuButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                // Each back press pops one title. Example: titleStack ["Home", "Shoes"] with
                // "Socks" showing becomes "Shoes" showing and ["Home"] left.
                if(titleStack.size() > 0) {
                    titleView.setText(titleStack.get(titleStack.size() - 1));
                    titleStack.remove(titleStack.size() - 1);
                }
            } else if (stackCount == 1) {
                super.onBackPressed();
                menuButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                // The title text is still restored below even when it is hidden here, so a later
                // title event has the right text to push.
                if(!keepTitle) {
                    titleView.setVisibility(View.GONE);
                    logoImage.setVisibility(View.VISIBLE);
                }
                if(titleStack.size() > 0) {
                    titleView.setText(titleStack.get(titleStack.size() - 1));
                    titleStack.remove(titleStack.size() - 1);
                }
            } else {
                AppUtils.showExitDialog(this);
            }
        }
    }

    /**
     * The order of steps matters: the Realm is opened before any RealmQueries call, titleStack is
     * created before events can push to it, and loadMenu runs before menuItems is read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_theme1);

        AlertDialogHelper dialogHelper = new AlertDialogHelper(this);
        dialogHelper.showRatingDialog();

        listView = this.findViewById(R.id.listview);
        menuButton = this.findViewById(R.id.menu_button);
        drawerLayout = this.findViewById(R.id.drawer_layout);
        fastActionLayout = this.findViewById(R.id.fastActionLayout);

        BelritoTextView titleTextView = this.findViewById(R.id.titleTv);
        // titleView is the shared toolbar title that the back handling and the title events read
        // and change.
        titleView = titleTextView;
        titleTextView.applyFont(this, AppUtils.getTypeface(this, TextStyle.MEDIUM.toString()));

        companyImage = this.findViewById(R.id.company_image);
        logoImage = this.findViewById(R.id.compIv);
        backButton = this.findViewById(R.id.backBtn);
        RelativeLayout toolbarLayout = findViewById(R.id.toolbar);

        chatButton = this.findViewById(R.id.chat_button);
        // The Realm stays open for the life of the activity; the chat flag is the first value read
        // from it.
        realm = Realm.getDefaultInstance();
        if(RealmQueries.getAppSettings(realm).isChatEnabled()){
            chatButton.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.GONE);
        }
        cartButton = this.findViewById(R.id.cart_button);
        cartButton.setOnClickListener(new CartClickListener(this, 5));

        chatButton.setOnClickListener(new DrawerChatClickListener(this, 6));

        listView.setOnItemClickListener(new MenuItemClickListener(this));

        // Must exist before any TabTitleEvent, TitleChangeEvent or back press touches it.
        titleStack = new ArrayList<>();
        AppUtils.initSettings(this);
        // loadMenu fills menuItems, which is read right below; the quick-action strip is built
        // only when the menu is not empty.
        loadMenu(new DrawerMenuLoadedRunnable(this, 6));
        if(menuItems != null && !menuItems.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View menuView = inflater.inflate(R.layout.layout_fast_action_theme1, fastActionLayout, false);

            View separatorView = menuView.findViewById(R.id.seperatorV);
            BelritoTextView primaryLabel = menuView.findViewById(R.id.primarySocialTv);
            BelritoTextView secondaryLabel = menuView.findViewById(R.id.secondarySocialTv);
            ViewGroup linkLayout = menuView.findViewById(R.id.fastActionParentLy);
            ImageView lineImage = menuView.findViewById(R.id.line);

            // The first menu item's color tints the divider image and the separator.
            // Color.parseColor throws IllegalArgumentException if the string is not a valid color.
            if (!TextUtils.isEmpty(((MenuItem) menuItems.get(NONE)).getColor())) {
                lineImage.setColorFilter(Color.parseColor(((MenuItem) menuItems.get(NONE)).getColor()), PorterDuff.Mode.SRC_IN);
                separatorView.setBackgroundColor(Color.parseColor(((MenuItem) menuItems.get(NONE)).getColor()));
            }

            primaryLabel.applyFont(this, AppUtils.getTypeface(this, TextStyle.MEDIUM.toString()));
            secondaryLabel.applyFont(this, AppUtils.getTypeface(this, TextStyle.MEDIUM.toString()));
            // The first Category in the Realm supplies the two strip labels. The divider line is
            // hidden unless both labels are present or when there is no category.
            Category category = realm.where(Category.class).findFirst();
            if(category != null) {
                category.applyStyle(this, primaryLabel, secondaryLabel, ((MenuItem) menuItems.get(NONE)).getColor());
                category.applyTextStyle(this, primaryLabel, category.getPrimaryLabel(), null, null, null);
                category.applyTextStyle(this, secondaryLabel, category.getSecondaryLabel(), null, null, null);
                if(category.getSecondaryLabel() == null || category.getPrimaryLabel() == null) {
                    lineImage.setVisibility(View.GONE);
                }
            } else {
                lineImage.setVisibility(View.GONE);
            }
            // The link row is hidden when there is no category or neither label is set.
            if(category == null || (category.getPrimaryLabel() == null && category.getSecondaryLabel() == null)) {
                linkLayout.setVisibility(View.GONE);
            }
            // The strip is attached only when at least one of these currency, checkout or language
            // options is on, or a category label exists. Otherwise only the separator is hidden
            // and the inflated view is never added.
            if(FeatureFlags.isShopneyMc() || AppUtils.isSingleCurrency() || AppUtils.isGuestCheckout() || BelritoApplication.instance.allowLanguageSwitch
                    || (category != null && (category.getPrimaryLabel() != null || category.getSecondaryLabel() != null))) {
                fastActionLayout.addView(menuView);
                // Called only on this branch, after the strip is attached, because findViewById on
                // the activity searches only the views already in its hierarchy.
                setupCurrencyView();
            } else {
                separatorView.setVisibility(View.GONE);
            }
        }

        // A "from" extra of "review" opens the order fragment, passes "from" in its bundle and
        // titles the toolbar. A value of "order" taps the first drawer row instead.
        if(extras != null) {
            String from = extras.getString("from");
            if (from != null) {
                if (from.equals("review")) {
                    BundleMap bundleMap = new BundleMap();
                    bundleMap.values.put("from", from);
                    replaceFragment(R.id.container, this,
                            AppUtils.createFragment("order", false,
                                    this, bundleMap.toBundle()), null, (short) 0);
                    // The title comes from the first MY_ORDER item that is still a valid Realm
                    // object; the loop stops at that match.
                    for (Object item : menuItems) {
                        if (item instanceof MenuItem && ((MenuItem) item).getType().equals("MY_ORDER") && RealmObject.isValid((MenuItem) item)) {
                            titleView.setVisibility(View.VISIBLE);
                            logoImage.setVisibility(View.GONE);
                            titleView.setText(((MenuItem) item).getTitle());
                            break;
                        }
                    }
                } else if (from.equals("order")) {
                    // performItemClick, given a newly created view for row 0, runs the same
                    // MenuItemClickListener as a real tap.
                    listView.performItemClick(listView.getAdapter().getView(NONE, null,
                            null), 0, listView.getAdapter().getItemId(0));
                }
            }
        }

        // A logo URL from app settings is loaded with default options and full disk caching;
        // without one, the placeholder drawable is shown.
        if(!TextUtils.isEmpty(RealmQueries.getAppSettings(realm).getLogoUrl())) {
            ImageRequest imageRequest = ImageManager.with(getAppContext())
                    .load(RealmQueries.getAppSettings(realm).getLogoUrl());
            imageRequest.apply(ImageOptions.DEFAULT);
            imageRequest.diskCacheStrategy = CacheStrategy.ALL;
            imageRequest.into(companyImage);
        } else {
            ImageManager.with(getAppContext()).load(R.drawable.logo_placeholder).into(companyImage);
        }
        companyImage.setOnClickListener(new LogoClickListener(listView, 3));

        menuButton.setOnClickListener(new OpenDrawerClickListener(this, 6));

        setupLayout();

        // onCreate runs on the main thread, so this handler posts to the main looper.
        // ProfileAndHomeRunnable runs 100 ms after onCreate returns.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new ProfileAndHomeRunnable(this, 5), 100);
    }

    /**
     * Closes the Realm opened in onCreate and clears the application's pending requests before the
     * base class tears down.
     */
    @Override
    public void onDestroy() {
        realm.close();
        BelritoApplication.instance.pendingRequests.clear();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyEvent event) {
        throw new NullPointerException();
    }

    /**
     * The event's item is looked up again in this activity's Realm; a null item, or one with no
     * match, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemSelectedEvent event) {
        if(event.item != null && RealmQueries.findMenuItem(realm, event.item) != null) {
            openMenuItem(RealmQueries.findMenuItem(realm, event.item));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * needsRefresh is a shared application flag. When it is set, the menu reloads, the adapter
     * gets the new list only if the list is not empty, and the flag is cleared so each request
     * causes a single reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(BelritoApplication.instance.needsRefresh) {
            loadMenu(null);
            if(menuItems != null && !menuItems.isEmpty()) {
                menuAdapter.items = menuItems;
                menuAdapter.notifyDataSetChanged();
            }
            BelritoApplication.instance.needsRefresh = false;
        }
    }

    /**
     * The label shows when any multi-store, multi-language, currency or language-switch option is
     * on; otherwise it is hidden. Its text is "<language or currency symbol>, <code> | <change
     * text>". The code starts as "", becomes the selected store's code, and is replaced by the
     * flag's currency unless single-currency mode is on.
     */
    public final void setupCurrencyView() {
        BelritoTextView currencyTv = this.findViewById(R.id.currencyTv);
        // Lowercasing with a fixed English locale keeps the code comparison from depending on the
        // device locale, for example Turkish dotted and dotless i.
        Locale defaultLocale = new Locale("en");
        if(FeatureFlags.hasMultiStore() || FeatureFlags.hasMultiLanguage() || FeatureFlags.isShopneyMc() || AppUtils.isSingleCurrency() || BelritoApplication.instance.allowLanguageSwitch) {
            String currencyCode = "";
            if(BelritoApplication.instance.getSelectedStore() != null) {
                currencyCode = BelritoApplication.instance.getSelectedStore().code;
            }
            if(!AppUtils.isSingleCurrency() && FeatureFlags.isShopneyMc()) {
                currencyCode = FeatureFlags.getShopneyCurrency();
            }
            // Same first-item color rule as the strip in onCreate; parseColor throws on a
            // malformed value.
            if (!TextUtils.isEmpty(((MenuItem) menuItems.get(NONE)).getColor())) {
                currencyTv.setTextColor(Color.parseColor(((MenuItem) menuItems.get(NONE)).getColor()));
            }
            currencyTv.applyFont(this,
                    AppUtils.getTypeface(this, TextStyle.DEFAULT.toString()));
            if(FeatureFlags.hasMultiLanguage() || FeatureFlags.hasMultiStore()) {
                String displayCurrency;

                String languageName = "";
                // The loop does not break, so if several options match the current language, the
                // last one's name is used.
                for (LocaleOption localeOption : FeatureFlags.getLanguages()) {
                    if (localeOption.getCode().toLowerCase(defaultLocale)
                            .equals(AppUtils.getCurrentLocale().getLanguage().toLowerCase(defaultLocale))) {
                        languageName = localeOption.getName();
                    }
                }

                // Fallback from the "defaultLocale" preference split on "-". Example: "en-US"
                // gives Locale("en", "US"), whose display language in the device locale is
                // "English". A value with no dash, such as "en", gives no fallback and leaves the
                // name empty.
                if (TextUtils.isEmpty(languageName) && FeatureFlags.hasMultiLanguage()) {
                    Locale fallbackLocale = null;
                    if (BelritoApplication.instance.preferences.getString("defaultLocale", "")
                            .split("-").length >= 2) {
                        fallbackLocale = new Locale(BelritoApplication.instance.preferences
                                .getString("defaultLocale", "").split("-")[0],
                                BelritoApplication.instance.preferences
                                        .getString("defaultLocale", "").split("-")[1]);
                    }
                    if (fallbackLocale != null) {
                        languageName = fallbackLocale.getDisplayLanguage();
                    }
                }
                // Example: language "English" and store code "US" produce
                // AppUtils.getLanguageName("English") + ", US | " + the change string.
                displayCurrency = AppUtils.getLanguageName(languageName)
                        + ", " + currencyCode + " | "
                        + getString(R.string.multi_currency_text_change);
                currencyTv.setText(displayCurrency);
            } else {
                currencyTv.setText(AppUtils.getCurrencySymbol(AppUtils.getCurrentCurrency(this))
                        + ", " + currencyCode + " | " + getString(R.string.multi_currency_text_change));
            }

            // The tap starts the chooser with request 900, whose result onActivityResult handles.
            currencyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent langIntent = new Intent(Theme1MainActivity.this,
                            CommonChooseLanguageAndCurrencyActivity.class);
                    startActivityForResult(langIntent, 900);
                }
            });
        } else {
            currencyTv.setVisibility(View.GONE);
        }
    }

    /**
     * A MenuItem opens only when it passes the RealmObject.isValid check. Among SpecialMenuItems, only
     * LOGOUT_MENU navigates. The list scrolls to the row in every case.
     */
    public void handleItemClick(int position) {
        // RealmObject.isValid is false for a deleted object or a closed Realm, so stale rows are
        // skipped rather than read.
        if(menuItems.get(position) instanceof MenuItem) {
            if(RealmObject.isValid((MenuItem) menuItems.get(position))) {
                openMenuItem((MenuItem) menuItems.get(position));
                listView.smoothScrollToPosition(position);
            }
        } else if(menuItems.get(position) instanceof SpecialMenuItem
                && ((SpecialMenuItem)menuItems.get(position)).type.equals("LOGOUT_MENU")){
            navigate(menuItems.get(position), null, false, null);
        }
        listView.smoothScrollToPosition(position);
    }

    /**
     * Every type except GROUP closes the drawer and navigates first; the highlight and toolbar are
     * updated after that. In the highlight rule, a top-level item sets selectedKey to its key and
     * clears selectedSubKey, and a child clears selectedKey and sets selectedSubKey to parentId +
     * key. Example: parent "p1" and key "k2" give "p1k2".
     */
    public final void openMenuItem(MenuItem item) {
        if(!TextUtils.isEmpty(item.getTitle())) {
            // Only items with a non-empty title are reported to the event tracker.
            EventTracker.getInstance().trackMenuItemViewed(item);
        }
        String menuType = item.getType();
        if (!menuType.equals("GROUP")) {
            closeDrawerIfOpen();
            navigate(item, null, false, null);
        }

        // These types are highlighted and show the logo instead of a title.
        if(menuType.equals("SHOWCASE") || menuType.equals("URL")
                || menuType.equals("LOYALTY")) {
            if(TextUtils.isEmpty(item.getParentId())) {
                menuAdapter.selectedKey = item.getKey();
                menuAdapter.notifyDataSetChanged();
                menuAdapter.selectedSubKey = "";
                menuAdapter.notifyDataSetChanged();
            } else {
                menuAdapter.selectedKey = "";
                menuAdapter.notifyDataSetChanged();
                menuAdapter.selectedSubKey = item.getParentId() + item.getKey();
                menuAdapter.notifyDataSetChanged();
            }
            titleView.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);

        } else if(menuType.equals("BASKET") || menuType.equals("SEARCH")
                || menuType.equals("MY_ORDER") || menuType.equals("MY_ACCOUNT")
                || menuType.equals("GROUP") || menuType.equals("SHOPNEY_MESSAGE")) {
            // MY_ACCOUNT and MY_ORDER are highlighted and titled only when the user is logged in;
            // when logged out, and for BASKET, SEARCH and SHOPNEY_MESSAGE, nothing changes after
            // navigation.
            if(menuType.equals("MY_ACCOUNT") && BelritoApplication.instance.loggedIn) {
                if(TextUtils.isEmpty(item.getParentId())) {
                    menuAdapter.selectedKey = item.getKey();
                    menuAdapter.notifyDataSetChanged();
                    menuAdapter.selectedSubKey = "";
                    menuAdapter.notifyDataSetChanged();
                } else {
                    menuAdapter.selectedKey = "";
                    menuAdapter.notifyDataSetChanged();
                    menuAdapter.selectedSubKey = item.getParentId() + item.getKey();
                    menuAdapter.notifyDataSetChanged();
                }
                titleView.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.GONE);
                titleView.setText(item.getTitle());
            } else if(menuType.equals("MY_ORDER") && BelritoApplication.instance.loggedIn) {
                if(TextUtils.isEmpty(item.getParentId())) {
                    menuAdapter.selectedKey = item.getKey();
                    menuAdapter.notifyDataSetChanged();
                    menuAdapter.selectedSubKey = "";
                    menuAdapter.notifyDataSetChanged();
                } else {
                    menuAdapter.selectedKey = "";
                    menuAdapter.notifyDataSetChanged();
                    menuAdapter.selectedSubKey = item.getParentId() + item.getKey();
                    menuAdapter.notifyDataSetChanged();
                }
                titleView.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.GONE);
                titleView.setText(item.getTitle());
            } else if(menuType.equals("GROUP")) {
                // A top-level group toggles its key in expandedGroups: the first tap adds it and
                // the next removes it. A nested group is handled like a leaf: it is titled,
                // highlighted by its sub key and navigated here, because the early navigation
                // skips every group.
                if(TextUtils.isEmpty(item.getParentId())) {
                    if(!menuAdapter.expandedGroups.contains(item.getKey())) {
                        menuAdapter.expandedGroups.add(item.getKey());
                    } else {
                        menuAdapter.expandedGroups.remove(item.getKey());
                    }
                    menuAdapter.notifyDataSetChanged();
                } else {
                    titleView.setText(item.getTitle());
                    titleView.setVisibility(View.VISIBLE);
                    logoImage.setVisibility(View.GONE);
                    closeDrawerIfOpen();
                    menuAdapter.selectedKey = "";
                    menuAdapter.notifyDataSetChanged();
                    menuAdapter.selectedSubKey = item.getParentId() + item.getKey();
                    menuAdapter.notifyDataSetChanged();
                    navigate(item, null, false, null);
                }
            }
        } else {
            // Any other type is highlighted and shows its title.
            if(TextUtils.isEmpty(item.getParentId())) {
                menuAdapter.selectedKey = item.getKey();
                menuAdapter.notifyDataSetChanged();
                menuAdapter.selectedSubKey = "";
                menuAdapter.notifyDataSetChanged();
            } else {
                menuAdapter.selectedKey = "";
                menuAdapter.notifyDataSetChanged();
                menuAdapter.selectedSubKey = item.getParentId() + item.getKey();
                menuAdapter.notifyDataSetChanged();
            }
            titleView.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
            titleView.setText(item.getTitle());
        }
    }

    /**
     * Takes the same path as a drawer tap, but without the isValid check that handleItemClick
     * does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuItemEvent event) {
        MenuItem item = event.item;
        openMenuItem(item);
    }

    /**
     * Opens the drawer and reports the MENU screen to analytics.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenDrawerEvent event) {
        drawerLayout.openDrawer(GravityCompat.START);
        AnalyticsTracker.getInstance().selectScreen(AnalyticsTracker.Screen.MENU.toString());
    }

    /**
     * Pushes the current title so onBackPressed can restore it, switches the toolbar to back mode,
     * and stores keepTitle for when the stack returns to one entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TabTitleEvent event) {
        backButton.setVisibility(View.VISIBLE);
        menuButton.setVisibility(View.GONE);
        titleStack.add(titleView.getText().toString());
        titleView.setText(event.title);
        keepTitle = event.keepTitle;
        titleView.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.GONE);
        backButton.setOnClickListener(new BackClickListener(this, 8));
    }

    /**
     * Pushes the current title like TabTitleEvent, but leaves the menu and back buttons as they
     * are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleChangeEvent event) {
        titleStack.add(titleView.getText().toString());
        titleView.setText(event.title);
        titleView.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadTabsEvent event) {
        // scrollOffset is zero while the simulated tap on row 0 runs and is set to 320 afterwards,
        // so only this reload sees the zero value.
        ThemeBaseActivity.scrollOffset = NONE;
        listView.performItemClick(listView.getAdapter().getView(NONE, null, null), 0,
                listView.getAdapter().getItemId(0));
        ThemeBaseActivity.scrollOffset = 320;
    }

    /**
     * Unlike onResume, this refresh always gives the adapter the reloaded list and clears
     * needsRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        loadMenu(null);
        menuAdapter.items = menuItems;
        menuAdapter.notifyDataSetChanged();
        BelritoApplication.instance.needsRefresh = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseDrawerEvent event) {
        closeDrawerIfOpen();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowCartEvent event) {
        // Runs the cart button's CartClickListener, as if the button were tapped.
        cartButton.callOnClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ThemeRefreshRequest event) {
        // Posts a RefreshEvent on the default bus, which onEvent(RefreshEvent) handles whenever
        // this activity is registered.
        EventBus.getDefault().post(new RefreshEvent());
    }
}
