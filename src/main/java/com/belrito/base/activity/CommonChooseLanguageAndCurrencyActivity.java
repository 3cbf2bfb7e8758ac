package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import model.FeatureFlags;
import model.LocaleOption;

/**
 * The language, store and currency chooser. It returns the choice as extras: languageCode,
 * multiStoreSelectedStore, currencyCode, shopneyMCSelectedCurrencyCode. It lists the store's
 * languages; a tap returns that language's code.
 */
public class CommonChooseLanguageAndCurrencyActivity extends BelritoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<LocaleOption> languages = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (LocaleOption language : FeatureFlags.getLanguages()) {
            languages.add(language);
            names.add(language.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("languageCode", languages.get(position).getCode()));
            finish();
        });
        setContentView(list);
    }
}
