package com.belrito;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import analytics.RealmQueries;
import io.swagger.client.ApiClient;
import io.swagger.client.model.CategoryDto;
import io.swagger.client.model.InitialDataConfigDto;
import model.CountdownTimer;

import graphql.GraphClient;
import io.realm.Realm;
import model.Country;
import model.ShopSettings;
import shopify.ShopifyModels;

/**
 * The app: the one instance every screen and request reaches through {@link #instance}, holding
 * the Storefront client, the shopper's basket and the Storefront checkout made from it.
 */
public class BelritoApplication extends Application {
    public static BelritoApplication instance;
    /** The basket, under the name the product screen's basket actions use. */
    public static BelritoApplication basketManager;

    /** The Storefront checkout of the basket; null until one has been created. */
    public ShopifyModels.Checkout checkout;
    /** The customer's shipping address, saved from the shipping step. */
    public ShopifyModels.Address shippingAddress;
    /** The app's own settings (chosen country, ...). */
    public SharedPreferences preferences;
    /** Whether the shopper goes on without signing in. */
    public boolean guestMode;
    /** The push notification the app was opened from, and its group; null otherwise. */
    public String pushId;
    public String pushGroupId;

    /** The same preferences under the name some callers use. */
    public SharedPreferences sharedPreferences;
    /** The client of the app's own backend; its base path and api key come from the settings. */
    public ApiClient apiClient;
    /** The app's key with its backend. */
    public String apiKey;
    /** The codes of the store's languages, from the initial configuration. */
    public ArrayList<String> languages;
    /** The store's categories as the backend keeps them, from the start-up load. */
    public List<CategoryDto> categoryList;
    /** The first discount offer seen in the showcases for each product id. */
    public HashMap<String, String> productOfferMap;
    /** The showcase countdowns that point to a category. */
    public ArrayList<CountdownTimer> countDownList;

    /** This device's chats with the store, as last fetched (ChatsCallback). */
    public ArrayList<model.ChatEntry> chatEntries = new ArrayList<>();

    /** Basket quantities by product variant id, in the order added. */
    private final Map<String, Integer> cartItems = new LinkedHashMap<>();
    private GraphClient graphClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        basketManager = this;
        Realm.init(this);
        preferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        sharedPreferences = preferences;
        graphClient = new GraphClient();
        apiClient = new ApiClient(getString(R.string.backend_base_path));
        applyBackendSettings();
        // The configuration of this run is what the launcher loads; none is known before.
        model.FeatureFlags.update(new HashMap<>(), new HashMap<>(), new ArrayList<>());
    }

    /**
     * Points the backend client at the settings "backendBasePath" and "apiKey" (defaults: the
     * string resources backend_base_path and backend_api_key).
     */
    public void applyBackendSettings() {
        apiClient.setBasePath(preferences.getString("backendBasePath", getString(R.string.backend_base_path)));
        apiKey = preferences.getString("apiKey", getString(R.string.backend_api_key));
        apiClient.setApiKey(apiKey);
    }

    /** The Storefront API client. */
    public GraphClient graphClient() {
        return graphClient;
    }

    /** Basket quantities by product variant id. */
    public Map<String, Integer> cartItems() {
        return cartItems;
    }

    /**
     * The country the shopper buys from, as chosen in the app and stored as "countryCode"; until one
     * is chosen, the device's country (null where the device names none).
     */
    public Country selectedCountry() {
        String code = preferences.getString("countryCode", java.util.Locale.getDefault().getCountry());
        return code == null || code.isEmpty() ? null : new Country(this, code);
    }

    /** Runs when a checkout request finds no checkout: makes a new one from the basket. */
    public void handleMissingCheckout() {
        app.checkout.request.CheckoutService.updateLineItems((success, results) -> { });
    }

    /** The app's analytics tracker. */
    public analytics.AnalyticsTracker getTracker() {
        return analytics.AnalyticsTracker.getInstance();
    }

    /** The basket's Storefront checkout under the name the login code uses; null when none exists. */
    public ShopifyModels.Checkout getCart() {
        return checkout;
    }

    /** Runs when fetched products have been stored. */
    public void onProductsUpdated() {
    }

    /** Whether the shopper may switch the app's language (see AppUtils.initSettings). */
    public boolean allowLanguageSwitch;
    /** Whether a customer is signed in; the drawer home reads loggedIn, the tab home customerLoggedIn. */
    public boolean loggedIn;
    public boolean customerLoggedIn;
    /** Set when the menu changed: the home loads it again when it shows; needsRefresh is the drawer home's name. */
    public boolean needsRefresh;
    public boolean menuChanged;
    /** What the home keeps while it lives; cleared when it goes. pendingRequests is the same map. */
    public final Map<String, Object> sessionCache = new HashMap<>();
    public final Map<String, Object> pendingRequests = sessionCache;
    /** The currency prices are shown in; null until read (see AppUtils.getCurrentCurrency). */
    public String currency;

    public void setCurrency(String code) {
        currency = code;
    }

    public void resetCurrency(String code) {
        setCurrency(code);
    }

    /** The currency codes and the stores the shopper can choose among, from the initial configuration. */
    public List<String> currencies;
    public List<InitialDataConfigDto.StoreDto> stores;

    /** The store the shopper chose among {@link #stores} (setting "multiStoreSelectedStore", its id); null until one is chosen. */
    public InitialDataConfigDto.StoreDto getSelectedStore() {
        String id = preferences.getString("multiStoreSelectedStore", null);
        if (id != null && stores != null) {
            for (InitialDataConfigDto.StoreDto store : stores) {
                if (id.equals(store.getId())) {
                    return store;
                }
            }
        }
        return null;
    }

    /** The same as {@link #cartItems()}. */
    public Map<String, Integer> getCartQuantities() {
        return cartItems;
    }

    /** The stored shop's details. */
    public ShopInfo getShopInfo() {
        try (Realm realm = Realm.getDefaultInstance()) {
            ShopSettings shop = RealmQueries.shopSettings(realm);
            return new ShopInfo(shop == null ? null : shop.realmGet$currency());
        }
    }

    /** The shop's details the app reports with events. */
    public static final class ShopInfo {
        /** The shop's currency, e.g. "EUR". */
        public final String currencyCode;

        public ShopInfo(String currencyCode) {
            this.currencyCode = currencyCode;
        }
    }
    /** The products the shopper opened, the latest last. */
    public ArrayList<model.Product> viewedProducts = new ArrayList<>();

    /** The recently viewed products, the latest last. */
    public ArrayList<model.Product> getRecentlyViewedProducts() {
        return new ArrayList<>(viewedProducts);
    }

    /** The showcase countdowns that point to a category, as {@link #countDownList}. */
    public ArrayList<CountdownTimer> getCountdowns() {
        return countDownList;
    }

    /** The theme whose screens the app is built with. */
    public String getThemeName() {
        return "theme1";
    }

    /** The recently viewed products, as {@link #viewedProducts}. */
    public List<model.Product> getRecentProducts() {
        return viewedProducts;
    }

    /** Adds the quantity of the product variant to the basket. */
    public void addToCart(String variantId, int quantity) {
        cartItems.merge(variantId, quantity, Integer::sum);
    }

    /** Puts the stored product's first variant in the basket. */
    public void addProduct(String productId, int quantity) {
        addToCart(RealmQueries.findProduct(Realm.getDefaultInstance(), productId).getVariants().get(0).getId(), quantity);
    }

    /** The discount code the shopper chose last (a showcase's DISCOUNT entry); the checkout takes it. */
    public String discountCode;

    /**
     * Keeps the discount code for the basket and, when a checkout exists, applies it there (a
     * failure keeps the code for the next checkout).
     */
    public void applyDiscountCode(String code, boolean notify) {
        discountCode = code;
        if (checkout != null) {
            app.checkout.request.CheckoutService.applyDiscountCode(code, (success, results) -> { });
        }
    }

    /** The basket's entries: the variant ids in it. */
    public java.util.Set<String> getBasketItems() {
        return cartItems().keySet();
    }

    /** How the basket is delivered: 0 shipping, else local pickup (the address chooser's switch). */
    public int deliveryType;
    /** Whether the home opens the orders for a review once an order is placed (feature "review"). */
    public boolean reviewEnabled;

    /** The order is placed: the basket and its checkout are emptied. */
    public void clearCart() {
        cartItems.clear();
        checkout = null;
    }

    /** The basket's checkout id, as AppUtils.getBasketId gives it; null without a checkout. */
    public String basketId() {
        return analytics.AppUtils.getBasketId();
    }

    /** The currency prices are shown in: its code (e.g. "USD") and name. */
    public model.LocaleOption currencyInfo() {
        String code = analytics.AppUtils.getCurrentCurrency(this);
        return new model.LocaleOption(code, code == null ? null : java.util.Currency.getInstance(code).getDisplayName());
    }
}
