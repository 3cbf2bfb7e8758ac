package com.belrito;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import graphql.GraphClient;
import model.Country;
import shopify.ShopifyModels;

/**
 * The app: the one instance every screen and request reaches through {@link #instance}, holding
 * the Storefront client, the shopper's basket and the Storefront checkout made from it.
 */
public class BelritoApplication extends Application {
    public static BelritoApplication instance;

    /** The Storefront checkout of the basket; null until one has been created. */
    public ShopifyModels.Checkout checkout;
    /** What the shopper has chosen while the app runs. */
    public final Session session = new Session();
    /** The app's own settings (chosen country, ...). */
    public SharedPreferences preferences;

    /** Basket quantities by product variant id, in the order added. */
    private final Map<String, Integer> cartItems = new LinkedHashMap<>();
    private GraphClient graphClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        graphClient = new GraphClient();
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
     * The country the shopper buys from, as chosen in the app and stored as "countryCode"; null
     * until one is chosen.
     */
    public Country selectedCountry() {
        String code = preferences.getString("countryCode", null);
        return code == null ? null : new Country(this, code);
    }

    /** Runs when a checkout request finds no checkout: makes a new one from the basket. */
    public void handleMissingCheckout() {
        app.checkout.request.CheckoutService.updateLineItems((success, results) -> { });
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

    /** The store the shopper buys from, chosen by its country; null until one is chosen. */
    public Country getSelectedStore() {
        return selectedCountry();
    }
}
