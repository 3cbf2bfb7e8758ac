package com.belrito;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

import analytics.RealmQueries;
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

    /** The Storefront checkout of the basket; null until one has been created. */
    public ShopifyModels.Checkout checkout;
    /** What the shopper has chosen while the app runs. */
    public final Session session = new Session();
    /** The app's own settings (chosen country, ...). */
    public SharedPreferences preferences;
    /** Whether the shopper goes on without signing in. */
    public boolean guestMode;
    /** The push notification the app was opened from, and its group; null otherwise. */
    public String pushId;
    public String pushGroupId;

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
}
