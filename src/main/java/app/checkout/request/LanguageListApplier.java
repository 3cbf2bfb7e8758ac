/*
 * Stores the language list from a finished request on the application instance. It then picks the
 * entries matching the device locale, saves them through RealmQueries, and records whether the
 * final choice differs from the stored app settings' language. Whatever the outcome, it ends by
 * handing the categories and initial config to RequestCoordinator.applyInitialData, so setup
 * continues even when the language request failed.
 */
package app.checkout.request;

import android.text.TextUtils;

import com.belrito.BelritoApplication;

import io.swagger.client.model.InitialDataConfigDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import analytics.AppUtils;
import analytics.RealmQueries;
import model.FeatureFlags;
import io.realm.Realm;

public final class LanguageListApplier implements Runnable {
    public final RequestCoordinator owner;
    public final List categoryList;
    public final Object[] results;
    public final InitialDataConfigDto initialConfig;
    public final boolean applied;

    public LanguageListApplier(RequestCoordinator coordinator, boolean applied, Object[] results, List categories, InitialDataConfigDto initialDataConfigDto) {
        this.owner = coordinator;
        this.applied = applied;
        this.results = results;
        this.categoryList = categories;
        this.initialConfig = initialDataConfigDto;
    }

    @Override
    public final void run() {
        String found = "";
        RequestCoordinator coordinator = this.owner;
        boolean applied = this.applied;
        Object[] values = this.results;
        List categories = this.categoryList;
        InitialDataConfigDto config = this.initialConfig;
        Objects.requireNonNull(coordinator);
        if (applied) {
            boolean scanned = false;
            // The first result value is expected to be the list of language codes.
            ArrayList<String> languages = (ArrayList) values[0];
            BelritoApplication.instance.languages = languages;
            if (FeatureFlags.usesRegionalLanguages()) {
                // Every matching entry is saved in turn and the last match wins, so the list's
                // order decides the final choice.
                for (String code : languages) {
                    // Hyphenated codes are matched on the part before the dash
                    if (code.contains("-")) {
                        // With regional languages, a code such as pt-BR matches a device language
                        // of pt, and only pt is saved.
                        String prefix = code.split("-")[0];
                        if (prefix.equals(AppUtils.getLocale().getLanguage())) {
                            RealmQueries.saveLanguage(prefix);
                            found = prefix;
                            continue;
                        }
                    }
                    if (code.equals(AppUtils.getLocale().getLanguage())) {
                        RealmQueries.saveLanguage(code);
                        found = code;
                    }
                }
            } else {
                for (String languageCode : languages) {
                    // A zh locale whose country is TW selects the tw code.
                    if (AppUtils.getLocale().getLanguage().equals("zh") && AppUtils.getLocale().getCountry().toLowerCase().equals("tw") && languageCode.equals("tw")) {
                    RealmQueries.saveLanguage("tw");
                        found = languageCode;
                    }
                    // This check also runs after the tw case. With a zh_TW locale and the list zh,
                    // tw, the saves go zh then tw, and found ends as tw.
                    if (languageCode.equals(AppUtils.getLocale().getLanguage())) {
                        RealmQueries.saveLanguage(languageCode);
                        found = languageCode;
                    }
                }
            }
            // The flag is set only when a match was found and the stored language code is non-null
            // and different; with no match it stays false.
            if (!TextUtils.isEmpty(found) && RealmQueries.getAppSettings(Realm.getDefaultInstance()).getLanguageCode() != null && !RealmQueries.getAppSettings(Realm.getDefaultInstance()).getLanguageCode().equals(found)) {
                scanned = true;
            }
            RealmQueries.setLanguageChanged(scanned);
        } else {
            RealmQueries.setLanguageChanged(Boolean.valueOf(false));
        }
        coordinator.applyInitialData(categories, config);
    }
}
