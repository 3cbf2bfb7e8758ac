package analytics;

import model.FeatureFlags;

/**
 * Whether fetched content goes through a translation service (LangShop or the Translation API): when one is on and
 * the app's language is not the store's (the service's "originalLanguage").
 */
public final class TranslationSettings {
    private TranslationSettings() {
    }

    public static boolean isEnabled() {
        String service = FeatureFlags.isLangShopEnabled() ? "langshop" : FeatureFlags.isTranslationApiEnabled() ? "weglot" : null;
        String storeLanguage = service == null ? null : FeatureFlags.getConfigValue(service, "originalLanguage");
        return storeLanguage != null && !storeLanguage.equalsIgnoreCase(AppUtils.getCurrentLocale().getLanguage());
    }
}
