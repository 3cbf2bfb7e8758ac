package com.belrito.base.activity;

/**
 * The language, store and currency chooser; the screen itself comes with the start-up issue. It
 * returns the choice as extras: languageCode, multiStoreSelectedStore, currencyCode,
 * shopneyMCSelectedCurrencyCode.
 */
public class CommonChooseLanguageAndCurrencyActivity extends BelritoBaseActivity {
}
