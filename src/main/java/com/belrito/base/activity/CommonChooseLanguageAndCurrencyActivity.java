package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrito.BelritoApplication;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import analytics.AppUtils;
import analytics.RealmQueries;
import io.swagger.client.model.InitialDataConfigDto;
import model.FeatureFlags;
import model.LocaleOption;

/**
 * The language, store and currency chooser. It lists the store's languages, then its currencies
 * (single currency or the app's multi-currency), then its stores (multi-store). A tap keeps the
 * choice where the app reads it (the language in Realm, the currency and store in the preferences
 * under their extra's name) and returns it as an extra: languageCode, currencyCode (a Currency),
 * shopneyMCSelectedCurrencyCode or multiStoreSelectedStore (the store's id).
 */
public class CommonChooseLanguageAndCurrencyActivity extends BelritoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BelritoApplication app = BelritoApplication.instance;
        List<String> names = new ArrayList<>();
        List<Intent> results = new ArrayList<>();
        for (LocaleOption language : FeatureFlags.getLanguages()) {
            names.add(language.getName());
            results.add(new Intent().putExtra("languageCode", language.getCode()));
        }
        if (app.currencies != null && (AppUtils.isSingleCurrency() || FeatureFlags.isShopneyMc())) {
            for (String currency : app.currencies) {
                names.add(currency);
                results.add(AppUtils.isSingleCurrency() ? new Intent().putExtra("currencyCode", Currency.getInstance(currency))
                        : new Intent().putExtra("shopneyMCSelectedCurrencyCode", currency));
            }
        }
        if (app.stores != null && FeatureFlags.hasMultiStore()) {
            for (InitialDataConfigDto.StoreDto store : app.stores) {
                names.add(store.getName());
                results.add(new Intent().putExtra("multiStoreSelectedStore", store.getId()));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> choose(results.get(position)));
        setContentView(list);
    }

    private void choose(Intent result) {
        if (result.hasExtra("languageCode")) {
            RealmQueries.saveLanguage(result.getStringExtra("languageCode"));
        } else if (result.hasExtra("currencyCode")) {
            BelritoApplication.instance.preferences.edit()
                    .putString("currencyCode", ((Currency) result.getSerializableExtra("currencyCode")).getCurrencyCode()).apply();
        } else {
            String key = result.hasExtra("multiStoreSelectedStore") ? "multiStoreSelectedStore" : "shopneyMCSelectedCurrencyCode";
            BelritoApplication.instance.preferences.edit().putString(key, result.getStringExtra(key)).apply();
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
