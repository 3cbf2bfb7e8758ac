package analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrito.BelritoApplication;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import app.checkout.request.CheckoutService;
import com.belrito.R;

import graph.GraphId;
import io.realm.Realm;
import model.AppSettings;
import model.Country;
import model.FeatureFlags;
import model.ShopSettings;
import model.TextStyle;
import model.ThemeSettings;
import shopify.ShopifyModels;

/** Helpers the screens and requests share. */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The directives of every Storefront query and mutation: {@code @inContext(country:XX,
     * language:YY)} with the shopper's country and the store language the app uses, as far as they
     * are known; an empty list when neither is.
     */
    public static List<String> queryDirectives() {
        List<String> directives = new ArrayList<>();
        Country selected = BelritoApplication.instance.selectedCountry();
        String country = selected != null ? selected.code : null;
        AppSettings settings = RealmQueries.getAppSettings(Realm.getDefaultInstance());
        String language = settings != null ? settings.getSelectedLanguage() : null;
        List<String> arguments = new ArrayList<>();
        if (country != null && !country.isEmpty()) {
            arguments.add("country:" + country.toUpperCase(Locale.ROOT));
        }
        if (language != null && !language.isEmpty()) {
            // Storefront language codes are enum names such as EN or PT_BR.
            arguments.add("language:" + language.replace('-', '_').toUpperCase(Locale.ROOT));
        }
        if (!arguments.isEmpty()) {
            directives.add("@inContext(" + String.join(", ", arguments) + ")");
        }
        return directives;
    }

    /** How many products a product list page asks for. */
    public static Integer getPageSize() {
        return pageSize;
    }

    /** How many products a page of a product list holds. */
    public static Integer pageSize = 20;

    /** The id as text, e.g. "gid://shopify/Checkout/abc?key=def". */
    public static String idToString(GraphId id) {
        return id.value;
    }

    /** An id without its global-id prefix, e.g. "1" for "gid://shopify/Collection/1", so numeric and global ids compare. */
    public static String normalizeId(String id) {
        return id == null ? null : id.substring(id.lastIndexOf('/') + 1);
    }

    /** The Storefront global id of a product given by its numeric id; a global id stays as it is. */
    public static String toProductGid(String id) {
        return id.startsWith("gid://") ? id : "gid://shopify/Product/" + id;
    }

    /**
     * The theme's font (its font family, else the system sans-serif) in the given TextStyle name:
     * MEDIUM is the family's medium weight.
     */
    public static Typeface getFont(Context context, String style) {
        ThemeSettings theme = RealmQueries.getThemeSettings(Realm.getDefaultInstance());
        String family = theme != null && theme.getFontName() != null ? theme.getFontName() : "sans-serif";
        return Typeface.create(TextStyle.MEDIUM.toString().equals(style) ? family + "-medium" : family,
                Typeface.NORMAL);
    }

    /**
     * The screen class of a screen type such as "basket" or "productDetail": the theme's own
     * (com.belrito.theme1.activity.Theme1ProductDetailActivity) when themed, else the common one
     * (com.belrito.base.activity.CommonBasketActivity).
     */
    public static Class getActivityClass(String type, boolean themed) {
        String name = Character.toUpperCase(type.charAt(0)) + type.substring(1) + "Activity";
        try {
            return Class.forName(themed ? "com.belrito.theme1.activity.Theme1" + name
                    : "com.belrito.base.activity.Common" + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No screen for " + type, e);
        }
    }

    public static Typeface getTypeface(Context context, String style) {
        return getFont(context, style);
    }

    /**
     * A fragment screen by its name: the theme's (com.belrito.theme1.fragment.Theme1CategoryFragment
     * for "category") when themed, else the common one (com.belrito.base.fragment.CommonOrderFragment
     * for "order"), with args. Null when the app has no such screen.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T createFragment(String type, boolean themed, Activity activity, Bundle args) {
        String name = Character.toUpperCase(type.charAt(0)) + type.substring(1) + "Fragment";
        try {
            Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().getFragmentFactory()
                    .instantiate(activity.getClassLoader(), themed ? "com.belrito.theme1.fragment.Theme1" + name
                            : "com.belrito.base.fragment.Common" + name);
            fragment.setArguments(args);
            return (T) fragment;
        } catch (Fragment.InstantiationException e) {
            return null;
        }
    }

    public static <T extends Fragment> T createMenuFragment(String type, boolean themed, Activity activity, Bundle args) {
        return createFragment(type, themed, activity, args);
    }

    /**
     * Readies the home: whether a customer is signed in, and whether the shopper may switch the
     * language (feature "languageSwitch").
     */
    public static void initSettings(Context context) {
        BelritoApplication app = BelritoApplication.instance;
        app.loggedIn = RealmQueries.getCustomer(Realm.getDefaultInstance()) != null;
        app.customerLoggedIn = app.loggedIn;
        RealmQueries.saveLoggedIn(app.loggedIn);
        app.allowLanguageSwitch = "true".equalsIgnoreCase(FeatureFlags.getFeature("languageSwitch"));
        app.reviewEnabled = "true".equalsIgnoreCase(FeatureFlags.getFeature("review"));
    }

    /** Signs the customer out: their record leaves the store and the app counts no one signed in. */
    public static void clearUserSession() {
        Realm.getDefaultInstance().executeTransaction(realm -> realm.delete(model.Customer.class));
        BelritoApplication.instance.loggedIn = false;
        BelritoApplication.instance.customerLoggedIn = false;
        RealmQueries.saveLoggedIn(false);
    }

    /**
     * Signs the customer in: their e-mail and access token are kept in the store (in place of any
     * earlier customer's), the app counts them signed in, and the homes load their menus again.
     */
    public static void startUserSession(String email, String accessToken) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            realm.delete(model.Customer.class);
            model.Customer customer = new model.Customer();
            customer.setEmail(email);
            customer.setAccessToken(accessToken);
            realm.copyToRealm(customer);
        });
        BelritoApplication.instance.loggedIn = true;
        BelritoApplication.instance.customerLoggedIn = true;
        RealmQueries.saveLoggedIn(true);
        org.greenrobot.eventbus.EventBus.getDefault().post(new event.RefreshEvent());
    }

    public static void prepareMainScreen(Context context) {
        initSettings(context);
    }

    /** Whether the shopper picks one of the store's currencies (feature "singleCurrency"). */
    public static boolean isSingleCurrency() {
        return "true".equalsIgnoreCase(FeatureFlags.getFeature("singleCurrency"));
    }

    public static boolean isCurrencySelectionEnabled() {
        return isSingleCurrency();
    }

    /** Whether the shopper may check out without an account (feature "guestCheckout"). */
    public static boolean isGuestCheckout() {
        return "true".equalsIgnoreCase(FeatureFlags.getFeature("guestCheckout"));
    }

    /** Forgets what belongs to the store left: the country chosen there, its currency, the basket and its checkout. */
    public static void resetStoreSelection() {
        BelritoApplication.instance.preferences.edit().remove("countryCode").apply();
        BelritoApplication.instance.resetCurrency(null);
        BelritoApplication.instance.cartItems().clear();
        clearCurrency();
    }

    public static void resetStore() {
        resetStoreSelection();
    }

    /** Drops the checkout, which is priced in the old currency; the next one is made in the new. */
    public static void clearCurrency() {
        BelritoApplication.instance.checkout = null;
    }

    public static void resetCurrency() {
        clearCurrency();
    }

    /** Starts the app again at its launcher, with none of the old screens left. */
    public static void reloadApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    public static void restartApp(Activity activity) {
        reloadApp(activity);
    }

    /** A dialog that shows work in progress and cannot be dismissed by the user. */
    public static AlertDialog createLoadingDialog(Context context) {
        return new AlertDialog.Builder(context).setView(new ProgressBar(context)).setCancelable(false).create();
    }

    public static AlertDialog createCurrencyDialog(Activity activity) {
        return createLoadingDialog(activity);
    }

    /** Asks whether to leave the app; yes closes its screens. */
    public static void exitApp(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.home_exit_message)
                .setPositiveButton(R.string.home_exit_yes, (dialog, which) -> ((Activity) context).finishAffinity())
                .setNegativeButton(R.string.home_exit_no, null)
                .show();
    }

    public static void showExitDialog(Activity activity) {
        exitApp(activity);
    }

    /** The currency prices are shown in: the one chosen in the app ("currencyCode"), else the store's. */
    public static String getCurrentCurrency(Context context) {
        BelritoApplication app = BelritoApplication.instance;
        if (app.currency == null) {
            ShopSettings shop = RealmQueries.shopSettings(Realm.getDefaultInstance());
            app.currency = app.preferences.getString("currencyCode", shop != null ? shop.getCurrency() : null);
        }
        return app.currency;
    }

    /** The currency's symbol in the app's language, e.g. "€" for "EUR". */
    public static String getCurrencySymbol(String currencyCode) {
        return Currency.getInstance(currencyCode).getSymbol(getCurrentLocale());
    }

    /** The language the app shows: the one chosen, else the content's, else the device's. */
    public static Locale getCurrentLocale() {
        AppSettings settings = RealmQueries.getAppSettings(Realm.getDefaultInstance());
        String code = settings == null ? null
                : settings.getSelectedLanguage() != null ? settings.getSelectedLanguage() : settings.getLanguageCode();
        return code == null ? Locale.getDefault() : Locale.forLanguageTag(code);
    }

    /** A language's name as a title, e.g. "français" -> "Français". */
    public static String getLanguageName(String name) {
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(getCurrentLocale()) + name.substring(1);
    }

    /** Pixels of the given density-independent pixels on the context's screen. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Shows the soft keyboard for the view that has the focus. */
    public static void showKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /** Colours the drawable (a shape gets the colour as its fill), without changing other users of its resource. */
    public static void setDrawableColor(Drawable drawable, int color) {
        drawable.mutate();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else {
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    /** The order just placed, kept until its thank-you dialog has been shown; null when there is none. */
    public static ShopifyModels.Order lastOrder;

    public static void setLastOrder(ShopifyModels.Order order) {
        lastOrder = order;
    }

    /** The theme's main colour: its primary button colour, else the app's default #F74962. */
    public static int getThemeColor() {
        ThemeSettings theme = RealmQueries.getThemeSettings(Realm.getDefaultInstance());
        return Color.parseColor(theme != null && theme.getPrimaryButtonColor() != null
                ? theme.getPrimaryButtonColor() : "#F74962");
    }

    /** The id of the shopper's basket: its Storefront checkout's id, or null before there is one. */
    public static String getBasketId() {
        BelritoApplication app = BelritoApplication.instance;
        return app.checkout == null || app.checkout.getId() == null ? null : app.checkout.getId().value;
    }

    /** A Storefront amount such as "19.99" as a number. */
    public static Double parsePrice(String amount) {
        return Double.parseDouble(amount);
    }

    /** The same as {@link #parsePrice}. */
    public static double parseAmount(String amount) {
        return parsePrice(amount);
    }

    /** The device's locale. */
    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /** A copy of the list to keep (empty for none). */
    public static <T> java.util.ArrayList<T> convertList(List<T> list) {
        return list == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(list);
    }

    /** A whole web page around the body: UTF-8, scaled to the device's width. */
    public static String buildHtmlPage(Context context, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>"
                + (body != null ? body : "") + "</body></html>";
    }

    /** A Kiwi Sizing address on the setting "kiwiBaseUrl" (default https://app.kiwisizing.com). */
    public static String kiwiUrl(android.net.Uri uri) {
        android.net.Uri base = android.net.Uri.parse(BelritoApplication.instance.preferences.getString("kiwiBaseUrl", "https://app.kiwisizing.com"));
        return uri.buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
    }

    /** The HTML as a whole web page, as buildHtmlPage. */
    public static String prepareHtml(String html) {
        return buildHtmlPage(null, html);
    }

    /** The id of the pickup location chosen for the checkout; null when none is. */
    public static String getSelectedPickupLocationId() {
        return BelritoApplication.instance.preferences.getString("pickupLocationId", null);
    }

    public static void setSelectedPickupLocation(model.PickupLocation location) {
        BelritoApplication.instance.preferences.edit().putString("pickupLocationId", location.getId()).apply();
    }

    public static void clearSelectedPickupLocation() {
        BelritoApplication.instance.preferences.edit().remove("pickupLocationId").apply();
    }

    /** This device's Android id. */
    public static String getDeviceId() {
        return Settings.Secure.getString(BelritoApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The home screen type of the stored theme: "main" (drawer) or "mainTabbar"; "main" when none is stored. */
    public static String getMainScreenType() {
        ThemeSettings theme = RealmQueries.getThemeSettings(Realm.getDefaultInstance());
        return theme != null && theme.getMainScreenType() != null ? theme.getMainScreenType() : "main";
    }

    /**
     * A backend value as the app shows or uses it: a JSON object of texts by language code gives
     * the text in the app's selected language (else the first one); any other value stays as it is.
     */
    public static String parseValue(String value) {
        if (value == null || !value.trim().startsWith("{")) {
            return value;
        }
        try {
            com.google.gson.JsonObject texts = com.google.gson.JsonParser.parseString(value).getAsJsonObject();
            AppSettings settings = RealmQueries.getAppSettings(Realm.getDefaultInstance());
            String language = settings != null ? settings.getSelectedLanguage() : null;
            if (language != null && texts.has(language)) {
                return texts.get(language).getAsString();
            }
            return texts.size() > 0 ? texts.entrySet().iterator().next().getValue().getAsString() : "";
        } catch (RuntimeException e) {
            return value;
        }
    }

    /** Hands the tracker to the event, which tracks itself with it. */
    public static void trackEvent(AnalyticsTracker tracker, kotlin.jvm.functions.Function1<AnalyticsTracker, kotlin.Unit> event) {
        event.invoke(tracker);
    }

    /** The stored theme configuration (null when none is stored). */
    public static ThemeSettings currentSettings() {
        return RealmQueries.getThemeSettings(Realm.getDefaultInstance());
    }

    /** The home screen class of the theme configuration, as {@link #getActivityClass} gives it. */
    public static Class activityFor(ThemeSettings settings, Boolean themed) {
        return getActivityClass(settings != null && settings.getMainScreenType() != null
                ? settings.getMainScreenType() : "main", themed);
    }

    /** Starts the app again at the screen of the target type (the home when none), closing the screens open now. */
    public static void restartApp(Activity activity, String target) {
        String type = target == null || target.isEmpty() ? getMainScreenType() : target;
        android.content.Intent intent = new android.content.Intent(activity, getActivityClass(type, true));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
    /** The style of a TextStyle name as a number (its ordinal), what BelritoTextView.setCustomFont takes. */
    public static int getFontType(Context context, String style) {
        return TextStyle.valueOf(style).ordinal();
    }

    /** The theme font of the style, as {@link #getFont}. */
    public static Typeface getFontName(Context context, String style) {
        return getFont(context, style);
    }

    /** Whether a showcase countdown points to the category. */
    public static boolean hasCategoryCountdown(String categoryId) {
        return findCountdown(BelritoApplication.instance.countDownList, categoryId) != null;
    }

    /** The countdown of the list that points to the category, or null. */
    public static model.CountdownTimer findCountdown(List<model.CountdownTimer> countdowns, String categoryId) {
        if (countdowns != null && categoryId != null) {
            for (model.CountdownTimer countdown : countdowns) {
                if (categoryId.equals(countdown.getCategoryId())) {
                    return countdown;
                }
            }
        }
        return null;
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A button's rounded background in the colour. */
    public static void applyButtonBackground(android.widget.TextView button, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dpToPx(button.getContext(), 6));
        button.setBackground(background);
    }

    /** The text colour of the theme's buttons: its primary button text colour, else white. */
    public static int getButtonTextColor() {
        ThemeSettings theme = RealmQueries.getThemeSettings(Realm.getDefaultInstance());
        return Color.parseColor(theme != null && theme.getPrimaryButtonTextColor() != null
                ? theme.getPrimaryButtonTextColor() : "#FFFFFF");
    }

    /** The theme's primary colour, as {@link #getThemeColor}. */
    public static int getPrimaryColor() {
        return getThemeColor();
    }

    /** The theme's secondary colour: its accent button colour, else #333333. */
    public static int getSecondaryColor() {
        ThemeSettings theme = RealmQueries.getThemeSettings(Realm.getDefaultInstance());
        return Color.parseColor(theme != null && theme.getAccentButtonColor() != null
                ? theme.getAccentButtonColor() : "#333333");
    }

    /** Colours a drawable: a shape gets an outline of strokeDp in the colour, any other drawable is tinted. */
    public static void tintDrawable(Context context, Drawable drawable, int color, int strokeDp) {
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable.mutate()).setStroke(dpToPx(context, strokeDp), color);
        } else if (drawable != null) {
            drawable.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    public static void applyTextColor(android.widget.TextView view, int color) {
        view.setTextColor(color);
    }

    /**
     * A price in the shown currency (currencyCode, else the app's), e.g. "$19.00"; with strikeCompare
     * a higher compare-at price follows it struck through, on a new line when newLine. Empty
     * without a price.
     */
    public static CharSequence formatPrice(Double price, Double comparePrice, String currencyCode, Locale locale,
                                           boolean strikeCompare, boolean newLine) {
        if (price == null) {
            return "";
        }
        String currency = currencyCode != null ? currencyCode : getCurrentCurrency(BelritoApplication.instance);
        java.text.NumberFormat format = java.text.NumberFormat.getCurrencyInstance(locale != null ? locale : getCurrentLocale());
        if (currency != null) {
            format.setCurrency(Currency.getInstance(currency));
        }
        android.text.SpannableStringBuilder text = new android.text.SpannableStringBuilder(format.format(price));
        if (strikeCompare && comparePrice != null && comparePrice > price) {
            text.append(newLine ? "\n" : " ");
            int start = text.length();
            text.append(format.format(comparePrice));
            text.setSpan(new android.text.style.StrikethroughSpan(), start, text.length(), 0);
        }
        return text;
    }

    /** Lays the screen out under a light status bar in the theme's colours: white bar, dark icons. */
    public static void setupWindow(android.app.Activity activity) {
        android.view.Window window = activity.getWindow();
        window.setStatusBarColor(Color.WHITE);
        window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** A section title as the theme shows it: upper case in the app's language. */
    public static String formatTitle(String title) {
        return title == null ? null : title.toUpperCase(getCurrentLocale());
    }

    /** Whether the product has no variant choice: one variant or none. */
    public static boolean isSingleVariantProduct(model.Product product) {
        if (product.getVariants() == null || product.getVariants().size() <= 1) {
            return true;
        }
        return false;
    }

    /** The numeric id of a global id, as getNumericId. */
    public static Long toNumericId(GraphId id) {
        return getNumericId(id);
    }

    /** The number at the end of a Storefront global id: 7 for "gid://shopify/Product/7". */
    public static Long getNumericId(GraphId id) {
        String value = id.value;
        int query = value.indexOf('?');
        if (query >= 0) {
            value = value.substring(0, query);
        }
        return Long.valueOf(value.substring(value.lastIndexOf('/') + 1));
    }

    /** The theme's font in a TextStyle name, as {@link #getFont}. */
    public static Typeface getFontId(Context context, String style) {
        return getFont(context, style);
    }

    /** dp (with fractions) in whole pixels. */
    public static int dpToPxExact(Context context, float dp) {
        return (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** The screen's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Whether now lies between from and until (ISO 8601 with offset, e.g.
     * 2020-01-15T18:23:00.707+03:00); a missing end leaves that side open.
     */
    public static boolean isWithinDateRange(String from, String until) {
        long now = System.currentTimeMillis();
        if (from != null && !from.isEmpty() && java.time.OffsetDateTime.parse(from).toInstant().toEpochMilli() > now) {
            return false;
        }
        return until == null || until.isEmpty() || java.time.OffsetDateTime.parse(until).toInstant().toEpochMilli() >= now;
    }

    /** The milliseconds left until the end date (ISO 8601 with offset); negative once it has passed. */
    public static long getRemainingMillis(String endDate) {
        return java.time.OffsetDateTime.parse(endDate).toInstant().toEpochMilli() - System.currentTimeMillis();
    }

    /** {@link #formatPrice} in the app's currency, the price in color and the compare-at price in compareColor. */
    public static CharSequence formatPrice(Double price, Double comparePrice, int color, int compareColor,
                                           boolean strikeCompare, boolean newLine) {
        CharSequence text = formatPrice(price, comparePrice, null, null, strikeCompare, newLine);
        android.text.SpannableStringBuilder colored = new android.text.SpannableStringBuilder(text);
        int priceEnd = colored.toString().indexOf(newLine ? '\n' : ' ');
        priceEnd = priceEnd < 0 || !strikeCompare ? colored.length() : priceEnd;
        colored.setSpan(new android.text.style.ForegroundColorSpan(color), 0, priceEnd, 0);
        if (priceEnd < colored.length()) {
            colored.setSpan(new android.text.style.ForegroundColorSpan(compareColor), priceEnd, colored.length(), 0);
        }
        return colored;
    }

    /** The variants that can be bought. */
    public static List<model.Variant> getAvailableVariants(List<model.Variant> variants) {
        List<model.Variant> available = new ArrayList<>();
        if (variants != null) {
            for (model.Variant variant : variants) {
                if (variant.isAvailableForSale()) {
                    available.add(variant);
                }
            }
        }
        return available;
    }

    /** The theme's secondary colour, as {@link #getSecondaryColor}. */
    public static int getSecondaryThemeColor() {
        return getSecondaryColor();
    }

    /** Tints the view's background in the colour. */
    public static void tintBackground(android.view.View view, int color) {
        view.setBackgroundTintList(android.content.res.ColorStateList.valueOf(color));
    }

    public static void tintBackground(Context context, Drawable drawable, int color, int strokeDp) {
        tintDrawable(context, drawable, color, strokeDp);
    }

    public static void applySecondaryColor(android.widget.TextView view, int color) {
        applyTextColor(view, color);
    }

    /** Whether the text is a web address (http or https). */
    public static boolean isValidUrl(String url) {
        return url != null && android.webkit.URLUtil.isNetworkUrl(url) && android.util.Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Opens a showcase target: a Storefront product id opens its detail screen, several (joined
     * with commas) their list (ProductListFragment) and a collection id its product list in the
     * home's container (launchCategory), a web address the browser. Anything else opens nothing.
     */
    public static void navigate(Context context, String target, String handle, String title, ArrayList tags, model.Item sortKey, String from) {
        if (target == null) {
            return;
        }
        if (target.startsWith("gid://shopify/Product/") && target.contains(",") && context instanceof com.belrito.base.activity.BelritoBaseActivity) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("productIdList", target.split(","));
            com.belrito.base.fragment.ProductListFragment list = new com.belrito.base.fragment.ProductListFragment();
            list.setArguments(bundle);
            com.belrito.base.activity.BelritoBaseActivity activity = (com.belrito.base.activity.BelritoBaseActivity) context;
            activity.replaceFragment(R.id.container, activity, list, from, (short) 0);
        } else if (target.startsWith("gid://shopify/Product/")) {
            Intent intent = new Intent(context, getActivityClass("productDetail", true));
            intent.putExtra("productId", target);
            intent.putExtra("productIdList", new String[]{target});
            intent.putExtra("position", 0);
            context.startActivity(intent);
        } else if (target.startsWith("gid://shopify/Collection/") && context instanceof com.belrito.base.activity.BelritoBaseActivity) {
            // The collection's list opens once it is stored: one that is not is fetched first. The intent carries the list's arguments.
            CategoryLaunchCallback open = new CategoryLaunchCallback(new java.util.concurrent.atomic.AtomicReference<>(), target, new Intent(),
                    context, handle, title, tags, sortKey, from);
            if (RealmQueries.findCategory(Realm.getDefaultInstance(), target) != null) {
                open.onResult(true);
            } else {
                CheckoutService.fetchInBatches(new ArrayList<>(java.util.Collections.singletonList(target)), open);
            }
        } else if (isValidUrl(target)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(target)));
        }
    }

    /**
     * Opens a store link to a blog (/blogs/<blog>: CommonBlogActivity) or to one of its articles
     * (/blogs/<blog>/<article>: BlogArticleDetailActivity) in the app, a progress dialog shown while the store is
     * asked; with finish, the activity closes once the screen opened. A link without a blog opens nothing.
     */
    public static void openBlog(android.net.Uri uri, Activity activity, Boolean finish) {
        List<String> segments = uri.getPathSegments();
        int blogs = segments.indexOf("blogs");
        if (blogs < 0 || segments.size() <= blogs + 1) {
            return;
        }
        AlertDialog dialog = createLoadingDialog(activity);
        dialog.show();
        if (segments.size() > blogs + 2) {
            CheckoutService.fetchArticle(segments.get(blogs + 1), segments.get(blogs + 2), new ArticleOpenCallback(dialog, activity, finish));
        } else {
            CheckoutService.fetchBlog(segments.get(blogs + 1), new BlogOpenCallback(dialog, activity, finish));
        }
    }

    /** Whether one of the address's path segments is the given one, e.g. "products" in /products/tee. */
    public static boolean hasPathSegment(android.net.Uri uri, String segment) {
        return uri.getPathSegments().contains(segment);
    }

    /**
     * Opens a link in the app: a store blog link in the blog screens, any other address as an in-app web page
     * (CommonShowcaseUrlActivity); then runs onOpened.
     */
    public static void openUrl(Activity activity, Runnable onOpened, String url) {
        android.net.Uri uri = android.net.Uri.parse(url);
        if (hasPathSegment(uri, "blogs")) {
            openBlog(uri, activity, Boolean.FALSE);
        } else {
            activity.startActivity(new Intent(activity, com.belrito.base.activity.CommonShowcaseUrlActivity.class).putExtra("url", url));
        }
        onOpened.run();
    }

    public static void openBlogLink(android.net.Uri uri, Activity activity, Boolean finish) {
        openBlog(uri, activity, finish);
    }

    /**
     * Opens the product detail screen of product, one of the products productIds at position, as
     * opened from the showcase showcaseId (null: not from a showcase).
     */
    public static void showProductDetail(Context context, model.Product product, int position, String[] productIds, String showcaseId) {
        Intent intent = new Intent(context, getActivityClass("productDetail", true));
        if (showcaseId != null) {
            intent.putExtra("showcaseId", showcaseId);
        }
        intent.putExtra("productId", product.getId());
        intent.putExtra("productIdList", productIds);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /** The directives of a customer's address mutation, as queryDirectives(). */
    public static List<String> getAddressMutationDirectives() {
        return queryDirectives();
    }

    /** The directives of a mutation, as queryDirectives(). */
    public static List<String> getMutationContext() {
        return queryDirectives();
    }

    /** An amount as a number, as parsePrice. */
    public static Double parsePriceAmount(String amount) {
        return parsePrice(amount);
    }

    /** Fetches the checkout again; it becomes the app's. */
    public static void updateCheckout(ShopifyModels.Checkout checkout) {
        app.checkout.request.CheckoutService.fetchCheckoutById(checkout.getId(), (success, results) -> { });
    }

    /** Opens the product detail screen, as {@link #showProductDetail}. */
    public static void launchProductDetail(Context context, model.Product product, int position, String[] productIds, String showcaseId) {
        showProductDetail(context, product, position, productIds, showcaseId);
    }

    /**
     * Opens the category list the intent's extras describe (its collection's "categoryId", with the
     * handle, title, tags, sort and where it was opened from): the product list over the activity's container.
     */
    public static void launchCategory(Context context, String handle, String title, ArrayList tags, model.Item sortKey, String from, Intent intent) {
        intent.putExtra("handle", handle);
        intent.putExtra("title", title);
        intent.putExtra("tags", tags);
        intent.putExtra("sortKey", sortKey);
        intent.putExtra("from", from);
        com.belrito.base.activity.BelritoBaseActivity activity = (com.belrito.base.activity.BelritoBaseActivity) context;
        activity.replaceFragment(R.id.container, activity,
                createFragment(analytics.FragmentTypes.Type.PRODUCT.toString(), true, activity, intent.getExtras()), from, (short) 0);
    }

    /** Keeps the loaded image as the app's shared image (cache/images/image.png, which the product share hands on through the app's FileProvider), then runs the callback. */
    public static void processBitmap(Context context, android.graphics.Bitmap bitmap, Runnable callback) throws java.io.IOException {
        java.io.File images = new java.io.File(context.getCacheDir(), "images");
        images.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(images, "image.png"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        callback.run();
    }

    /** Hides the soft keyboard from the screen's focused view. */
    public static void hideKeyboard(Activity activity) {
        android.view.View focused = activity.getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /** Whether the text is an e-mail address (name@domain.tld). */
    public static boolean isValidEmail(String email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The basket's key of an order line: its variant's global id (a numeric id gets the ProductVariant prefix). */
    public static String toVariantGid(String variantId) {
        return variantId.startsWith("gid://") ? variantId : "gid://shopify/ProductVariant/" + variantId;
    }

    /** The id of a line's product, as the product store keeps it. */
    public static String toStoredProductId(GraphId productId) {
        return productId.value;
    }
}
