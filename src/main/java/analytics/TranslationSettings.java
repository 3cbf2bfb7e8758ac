package analytics;

import model.FeatureFlags;

/** Whether fetched content goes through a translation service (LangShop or the Translation API). */
public final class TranslationSettings {
    private TranslationSettings() {
    }

    public static boolean isEnabled() {
        return FeatureFlags.isLangShopEnabled() || FeatureFlags.isTranslationApiEnabled();
    }
}
