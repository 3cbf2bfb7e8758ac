package com.belrito.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.base.fragment.CommonGroupMenuFragment;
import com.belrito.theme1.fragment.Theme1CategoryFragment;
import com.belrito.base.view.BelritoTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import analytics.AppUtils;
import analytics.RealmQueries;
import com.belrito.R;
import categorylisteners.FilterCallbackHolder;
import core.ProductListListener;
import event.RefreshEvent;
import io.realm.Realm;
import model.FeatureFlags;
import model.Item;
import model.MenuItem;
import model.SpecialMenuItem;
import screens.SearchHost;
import search.ProductSearch;

/**
 * The base of a theme's home screen: the store's menu, loaded from Realm, and the screen each menu
 * entry opens in the home's container. The home receives the app's events while it exists.
 */
public class ThemeBaseActivity extends BelritoBaseActivity implements SearchHost {
    /** Last scroll position of the shown list, restored when the home opens a list again. */
    public static int scrollOffset;
    /** The tab shown by the tab home. */
    public static int selectedTabIndex;

    public BelritoTextView titleView;
    /** The titles of the screens below the shown one; back restores the last. */
    public ArrayList<String> titleStack;
    /** The top-level menu entries in order (MenuItem), then the app's own (SpecialMenuItem). */
    public List<Object> menuItems;
    /** The extras the home was started with. */
    public Bundle extras;
    /** Opens the search and filter screen (CommonSearchFilterActivity); its choice shows in a list. */
    public ActivityResultLauncher<Intent> searchLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        searchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::showSearchResult);
        if (hasSubscribers()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** EventBus refuses a subscriber without @Subscribe methods. */
    private boolean hasSubscribers() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    public Context getAppContext() {
        return this;
    }

    /**
     * Loads the menu from Realm into menuItems: the store's top-level entries in order, then
     * LOGOUT_MENU when a customer is signed in. Then runs onLoaded, if given.
     */
    public void loadMenu(Runnable onLoaded) {
        Realm realm = Realm.getDefaultInstance();
        List<Object> items = new ArrayList<>();
        for (MenuItem item : realm.where(MenuItem.class).findAll()) {
            if (TextUtils.isEmpty(item.getParentId())) {
                items.add(item);
            }
        }
        if (RealmQueries.getCustomer(realm) != null) {
            SpecialMenuItem logout = new SpecialMenuItem();
            logout.type = "LOGOUT_MENU";
            items.add(logout);
        }
        menuItems = items;
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    /** A tap on the menu row at position: opens its entry. */
    public void handleItemClick(int position) {
        navigate(menuItems.get(position), null, false, null);
    }

    /**
     * Opens the screen of a menu entry (MenuItem or SpecialMenuItem) in the container. As a user's
     * step from the shown screen it opens on top of it; else it becomes the root screen. args go
     * to the screen with the entry's type ("from"), id ("menuId") and title ("menuName"). A type
     * whose screen the app does not have opens nothing.
     */
    public void navigate(Object item, Bundle args, boolean userInteraction, Short animation) {
        String type = item instanceof MenuItem ? ((MenuItem) item).getType() : ((SpecialMenuItem) item).type;
        if (type.equals("BASKET")) {
            startActivity(new Intent(this, AppUtils.getActivityClass("basket", false)));
            return;
        }
        if (type.equals("SHOPNEY_MESSAGE")) {
            // The store's chat: the theme's chat list screen.
            startActivity(new Intent(this, com.belrito.theme1.activity.ShopneyChatActivity.class));
            return;
        }
        if (type.equals("BLOG")) {
            // The entry's key is the blog's id.
            startActivity(new Intent(this, CommonBlogActivity.class).putExtra("blogId", ((MenuItem) item).getKey())
                    .putExtra("blogName", ((MenuItem) item).getTitle()));
            return;
        }
        if (type.equals("LOGOUT_MENU")) {
            logOut();
            return;
        }
        if ((type.equals("MY_ACCOUNT") || type.equals("MY_ORDER")) && !BelritoApplication.instance.loggedIn) {
            // The entry is why the login opens: once signed in, the login closes back to the home.
            startActivity(new Intent(this, AppUtils.getActivityClass("login", false)).putExtra("action", type));
            return;
        }
        if (type.equals("SEARCH") && (args == null || args.getString("query") == null)) {
            openSearchScreen();
            return;
        }
        Bundle bundle = args != null ? args : new Bundle();
        bundle.putString("from", type);
        if (item instanceof MenuItem) {
            bundle.putString("menuId", ((MenuItem) item).getId());
            bundle.putString("menuName", ((MenuItem) item).getTitle());
        }
        Fragment fragment;
        switch (type) {
            case "GROUP":
                CommonGroupMenuFragment group = new CommonGroupMenuFragment();
                group.groupId = ((MenuItem) item).getId();
                group.setArguments(bundle);
                fragment = group;
                break;
            case "SHOWCASE":
                fragment = AppUtils.createFragment("showcase", false, this, bundle);
                break;
            case "MY_ORDER":
                fragment = AppUtils.createFragment("order", false, this, bundle);
                break;
            case "MY_ACCOUNT":
                fragment = AppUtils.createFragment("profile", false, this, bundle);
                break;
            case "ALL_COLLECTION":
                // The collections screen of the theme's type.
                model.ThemeSettings theme = RealmQueries.getThemeSettings(Realm.getDefaultInstance());
                fragment = com.belrito.base.fragment.CollectionListFragment.forType(theme != null ? theme.getCollectionListType() : null);
                fragment.setArguments(bundle);
                break;
            case "CATEGORY":
            case "ALL_PRODUCT":
            case "FAVORITES":
            case "RECENTLY_VIEWED":
            case "SEARCH":
                // The theme's product list, which shows the list that "from" names.
                fragment = AppUtils.createFragment("category", true, this, bundle);
                break;
            case "URL":
                // The entry's key is the page's address.
                bundle.putString("url", ((MenuItem) item).getKey());
                fragment = AppUtils.createFragment("url", false, this, bundle);
                break;
            case "PAGE":
                // The entry's key is the store page's id.
                bundle.putString("pageId", ((MenuItem) item).getKey());
                fragment = AppUtils.createFragment("page", false, this, bundle);
                break;
            case "FOOTER":
                // The entry's key is the stored footer element's id.
                bundle.putString("footerId", ((MenuItem) item).getKey());
                fragment = AppUtils.createFragment("footerDetail", false, this, bundle);
                break;
            case "LOYALTY":
                fragment = new com.belrito.base.fragment.loyalty.LoyaltyLionFragment();
                fragment.setArguments(bundle);
                break;
            default:
                return;
        }
        replaceFragment(R.id.container, this, fragment, userInteraction ? type : null, animation);
    }

    /** The shown list's search (see ProductSearch), through the search service the store uses. */
    @Override
    public void searchProducts(int page, String cursor, Item sortKey, ProductListListener listener) {
        BaseListFragment list = (BaseListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        ProductSearch.search(this, list.query, list.filterData, cursor, sortKey,
                (products, next, count, hasMore, filters, total) -> listener.onProductsLoaded(products, next, Boolean.TRUE.equals(hasMore)));
    }

    /** The search field: the search screen, with the shown search list's text and filters. */
    @Override
    public boolean onSearchRequested() {
        openSearchScreen();
        return true;
    }

    /** A search for the text (none: the search screen), with the list's arguments in appSearchData (e.g. "filters"). */
    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
        Bundle args = appSearchData != null ? appSearchData : new Bundle();
        args.putString("query", initialQuery);
        SpecialMenuItem search = new SpecialMenuItem();
        search.type = "SEARCH";
        navigate(search, args, true, null);
    }

    /** Opens the search screen, with the shown search list's text and filters. */
    public void openSearchScreen() {
        Intent intent = new Intent(this, CommonSearchFilterActivity.class).putExtra("from", "SEARCH");
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        if (shown instanceof BaseListFragment && ((BaseListFragment) shown).isSearchMode()) {
            intent.putExtra("query", ((BaseListFragment) shown).query).putExtra("filters", ((BaseListFragment) shown).filterData);
        }
        searchLauncher.launch(intent);
    }

    /**
     * The search screen's choice ("from", "query", "filters"): the shown list of that kind (the same collection's
     * for CATEGORY) loads again with it; a search with no search list shown opens one.
     */
    private void showSearchResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != RESULT_OK || data == null) {
            return;
        }
        String from = data.getStringExtra("from");
        String query = data.getStringExtra("query");
        ArrayList<shopify.ShopifyModels.Filter> filters = (ArrayList<shopify.ShopifyModels.Filter>) data.getSerializableExtra("filters");
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        if (shown instanceof Theme1CategoryFragment && from.equals(((Theme1CategoryFragment) shown).sourceType)
                && (from.equals("SEARCH") || TextUtils.equals(query, ((Theme1CategoryFragment) shown).query))) {
            Theme1CategoryFragment list = (Theme1CategoryFragment) shown;
            list.query = query;
            list.filterData = filters;
            if (list.isSearchMode()) {
                list.page = FeatureFlags.usesZeroPageIndex() ? 0 : 1;
                list.loadFilteredProducts(list.progressBar, true, list.sortKey, new FilterCallbackHolder(list));
            } else {
                list.resetAdapter();
            }
        } else if (from.equals("SEARCH")) {
            Bundle args = new Bundle();
            args.putSerializable("filters", filters);
            startSearch(query, false, args, false);
        }
    }

    /** Signs the customer out; the homes then load their menus again. */
    private void logOut() {
        AppUtils.clearUserSession();
        EventBus.getDefault().post(new RefreshEvent());
    }

    /** The header at the root screen: the logo, no title, the menu button instead of back. */
    public void setupLayout() {
        findViewById(R.id.titleTv).setVisibility(View.GONE);
        findViewById(R.id.compIv).setVisibility(View.VISIBLE);
        findViewById(R.id.backBtn).setVisibility(View.GONE);
        findViewById(R.id.menu_button).setVisibility(View.VISIBLE);
    }
}
