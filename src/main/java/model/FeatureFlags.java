package model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sizechart.SizeChart;

/**
 * What the backend's initial configuration switches on for this store: its features (by name,
 * with their values as text) and its active integrations (by name, with their settings), and the
 * languages the store offers. The start-up data manager fills it with {@link #update}.
 */
public final class FeatureFlags {
    private static final Map<String, String> features = new HashMap<>();
    private static final Map<String, Map<String, String>> integrations = new HashMap<>();
    private static final List<LocaleOption> languages = new ArrayList<>();

    private FeatureFlags() {
    }

    /** Replaces the configuration with the given features, active integrations and languages. */
    public static synchronized void update(Map<String, String> newFeatures,
            Map<String, Map<String, String>> newIntegrations, List<LocaleOption> newLanguages) {
        features.clear();
        features.putAll(newFeatures);
        integrations.clear();
        integrations.putAll(newIntegrations);
        languages.clear();
        languages.addAll(newLanguages);
    }

    /** A feature's value, or null when the store does not have it. */
    public static String getFeature(String name) {
        return features.get(name);
    }

    private static boolean isOn(String feature) {
        return "true".equalsIgnoreCase(features.get(feature));
    }

    /** Whether the integration (e.g. "klaviyo") is active for the store. */
    public static boolean isActive(String integration) {
        return integrations.containsKey(integration);
    }

    /** One setting of an active integration, or null. */
    public static String getConfigValue(String integration, String key) {
        Map<String, String> settings = integrations.get(integration);
        return settings == null ? null : settings.get(key);
    }

    /** The app's own multi-currency: prices shown in {@link #getShopneyCurrency()}. */
    public static boolean isShopneyMc() {
        return isOn("multiCurrency");
    }

    public static boolean isMultiCurrencyEnabled() {
        return isShopneyMc();
    }

    /** The currency code the app's multi-currency shows, e.g. "EUR": the one the shopper chose, else the store's. */
    public static String getShopneyCurrency() {
        return com.belrito.BelritoApplication.instance.preferences.getString("shopneyMCSelectedCurrencyCode", features.get("currency"));
    }

    /** Whether the shopper can choose among several stores. */
    public static boolean hasMultiStore() {
        return isOn("multiStore");
    }

    /** Whether the store offers more than one language. */
    public static boolean hasMultiLanguage() {
        return languages.size() > 1;
    }

    public static Iterable<LocaleOption> getLanguages() {
        return languages;
    }

    /** Whether language codes such as "pt-BR" count for the device language "pt". */
    public static boolean usesRegionalLanguages() {
        return isOn("regionalLanguages");
    }

    public static boolean isKlaviyoEnabled() {
        return isActive("klaviyo");
    }

    /** Whether purchases are reported line by line to the purchase tracker (Braze). */
    public static boolean isPurchaseTrackingEnabled() {
        return isBrazeEnabled();
    }

    public static boolean isFirebaseEnabled() {
        return isActive("firebase");
    }

    public static boolean isAdjustEnabled() {
        return isActive("adjust");
    }

    public static boolean isAppsFlyerEnabled() {
        return isActive("appsflyer");
    }

    public static boolean isBranchEnabled() {
        return isActive("branch");
    }

    public static boolean isBrazeEnabled() {
        return isActive("braze");
    }

    public static boolean isFacebookEnabled() {
        return isActive("facebook");
    }

    public static String getFacebookAppId() {
        return getConfigValue("facebook", "appId");
    }

    /** All settings of an active integration (e.g. Adjust's event tokens by event name), or null. */
    public static Map<String, String> getConfig(String integration) {
        return integrations.get(integration);
    }

    public static boolean isTikTokEnabled() {
        return isActive("tiktok");
    }

    public static boolean isKlaviyoActive() {
        return isKlaviyoEnabled();
    }

    public static boolean isAppsFlyerActive() {
        return isAppsFlyerEnabled();
    }

    /** Whether product lists offer the store's filters. */
    public static boolean isFilterActive() {
        return isOn("filter");
    }

    /** Whether a page of the backend's catalogue says itself whether another follows (else its next cursor does). */
    public static boolean useNewPaging() {
        return isOn("newPaging");
    }

    /** Whether search result pages are numbered from 0 (else from 1). */
    public static boolean usesZeroPageIndex() {
        return isOn("zeroPageIndex");
    }

    /** LangShop translates the store's content (categories). */
    public static boolean isLangShopEnabled() {
        return isActive("langshop");
    }

    /** The Translation API (Weglot) translates the store's content. */
    public static boolean isTranslationApiEnabled() {
        return isActive("weglot");
    }

    /** One setting of an active integration (e.g. the size-chart integration's "sizeCharts" JSON), or null. */
    public static String getData(String integration, String key) {
        return getConfigValue(integration, key);
    }

    /** The same as {@link #getData}, under the name the Zakeke code uses. */
    public static String getSetting(String integration, String key) {
        return getConfigValue(integration, key);
    }

    /** Whether the size-chart integration's charts come from the given provider (e.g. "kiwi"). */
    public static boolean isProvider(String provider) {
        return provider.equals(getConfigValue("sizechart", "provider"));
    }

    /**
     * Whether a size chart's rules match the product (the variant is not looked at): "any" needs one rule to
     * match, else all of them; a chart without rules matches every product.
     */
    public static Boolean matchesProduct(Product product, Variant variant, List<SizeChart.Rule> rules, String matchType) {
        if (rules == null || rules.isEmpty()) {
            return true;
        }
        boolean any = "any".equalsIgnoreCase(matchType);
        for (SizeChart.Rule rule : rules) {
            if (matchesRule(product, rule) == any) {
                return any;
            }
        }
        return !any;
    }

    private static boolean matchesRule(Product product, SizeChart.Rule rule) {
        List<String> values = new ArrayList<>();
        if ("tag".equals(rule.field) && product.getTagList() != null) {
            values.addAll(product.getTagList());
        } else if ("collection".equals(rule.field) && product.getCollections() != null) {
            values.addAll(product.getCollections());
        } else if ("vendor".equals(rule.field)) {
            values.add(product.getVendor());
        } else if ("type".equals(rule.field)) {
            values.add(product.getProductType());
        } else if ("title".equals(rule.field)) {
            values.add(product.getTitle());
        }
        for (String value : values) {
            if (value != null && rule.value != null && ("contains".equals(rule.condition)
                    ? value.toLowerCase().contains(rule.value.toLowerCase()) : value.equalsIgnoreCase(rule.value))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isZakekeActive() {
        return isActive("zakeke");
    }

    public static boolean isFacebookActive() {
        return isFacebookEnabled();
    }

    /** Whether product views go to the Braze tracker. */
    public static boolean isProductTrackerActive() {
        return isBrazeEnabled();
    }

    public static boolean isAdjustActive() {
        return isAdjustEnabled();
    }

    public static boolean isBranchActive() {
        return isBranchEnabled();
    }

    public static boolean isFirebaseActive() {
        return isFirebaseEnabled();
    }

    /** Whether the showcase search bar hides its barcode scanner (feature "scannerDisabled"). */
    public static boolean isScannerDisabled() {
        return isOn("scannerDisabled");
    }

    /** Whether the store runs a loyalty programme (integration "loyaltylion"). */
    public static boolean isLoyaltyEnabled() {
        return isActive("loyaltylion");
    }

    /** Whether horizontal showcase images are narrower than their items (feature "narrowImage"). */
    public static boolean isNarrowImageEnabled() {
        return isOn("narrowImage");
    }
}
