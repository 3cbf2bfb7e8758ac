/*
 * Runs the start-up round as a chain of backend calls. sendRequest asks for the initial
 * configuration. onInitialDataLoaded then fetches the categories and runs LanguageListApplier.
 * applyInitialData writes the configuration to the application and Realm and fires the theme, menu
 * and showcase calls, whose replies saveTheme, saveMenu and ShowcaseCallback handle. Loads are
 * tracked under four keys, and both the category request and the category save use "config". Every
 * reply class posts its outcome to the main looper, where failureReported limits retry offers to
 * one per round.
 */
package request;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.belrito.BelritoApplication;
import com.google.gson.Gson;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.CategoryDto;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.MenuItemDto;
import io.swagger.client.model.ShowcaseDTO;
import io.swagger.client.model.ThemeConfigDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import analytics.AppUtils;
import analytics.RealmQueries;
import analytics.TranslationRequests;
import analytics.TranslationSettings;
import app.checkout.request.ClearAndRefreshCallback;
import app.checkout.request.ClearAndRefreshCallbackB;
import app.checkout.request.InitialDataCallback;
import app.checkout.request.LanguageListApplier;
import app.checkout.request.RequestReport;
import app.checkout.request.ResultCallback;
import app.checkout.request.RequestCoordinator;
import app.tasks.TaskRunnable;
import callbacks.RetryAction;
import io.realm.Realm;
import io.realm.RealmList;
import model.AppSettings;
import model.CategoryItem;
import model.FeatureFlags;
import model.Image;
import model.LocaleOption;
import model.MenuItem;
import model.ShopSettings;
import model.ThemeSettings;

/**
 * The start-up data manager: loads the backend's initial configuration and the categories, picks
 * the language (LanguageListApplier), stores settings, feature flags, shop and categories, then
 * loads theme, menu and showcases in that language into Realm. Each load's key leaves
 * {@link #pendingRequests} when its data is stored; the completion listener is told when none is
 * left. A failed load is reported and handed to the error handler with a retry of the whole round.
 * Replies are handled on the main thread.
 */
public class DataManager extends RequestCoordinator {
    /**
     * Reply and ShowcaseCallback pass these paths to onLoadFailed, which reports them together
     * with the failed load's key.
     */
    public static final String INITIAL_DATA_ENDPOINT = "/api/config/initial";
    public static final String CATEGORIES_ENDPOINT = "/api/categories";
    public static final String THEME_ENDPOINT = "/api/config/theme";
    public static final String MENU_ENDPOINT = "/api/config/menu";
    public static final String SHOWCASES_ENDPOINT = "/api/showcases";

    /** The app's preferences; the showcase reply is kept there as "multiShowcaseJson". */
    public final SharedPreferences preferences;
    /**
     * One generated client serves every backend call of a round; getGson returns this client's
     * Gson.
     */
    private final IntegrationEndpointsApi api;
    /**
     * Set by the first failure of a round, so the error handler is offered a retry once per round,
     * however many loads fail.
     */
    private boolean failureReported;

    public DataManager(BelritoApplication application) {
        this.preferences = application.preferences;
        this.api = new IntegrationEndpointsApi(application.apiClient);
    }

    public Gson getGson() {
        return api.getApiClient().getGson();
    }

    /** Starts a new round: the initial configuration first, in the stored or the device language. */
    @Override
    public void sendRequest() {
        BelritoApplication.instance.applyBackendSettings();
        // startLoads gets the four keys that the round's loads later report under: config, theme,
        // menu and showcase.
        startLoads("config", "theme", "menu", "showcase");
        // Cleared for each new round, so a retried round can again offer a retry on its first
        // failure.
        failureReported = false;
        // A stored choice wins; with none, a device set to German sends "de".
        String language = chosenLanguage() != null ? chosenLanguage() : AppUtils.getLocale().getLanguage();
        api.getInitialDataAsync(language, new InitialDataCallback(this));
    }

    /** The configuration came: the categories are loaded next, then the language is chosen. */
    public void onInitialDataLoaded(InitialDataConfigDto config) {
        // Categories are asked for in the content language, and their reply is filed under
        // "config", so a failed category load counts as a failed config load. A null category
        // reply is passed on as an empty list.
        api.getCategoriesAsync(contentLanguage(config), new Reply<List<CategoryDto>>("config", CATEGORIES_ENDPOINT,
                categories -> {
                    // Codes are collected in the order the configuration lists them; a config with
                    // no languages gives an empty list, which turns off device matching below.
                    ArrayList<String> codes = new ArrayList<>();
                    if (config.getLanguages() != null) {
                        for (InitialDataConfigDto.LanguageDto language : config.getLanguages()) {
                            codes.add(language.getCode());
                        }
                    }
                    // A language the shopper chose (or one matched before) stays; the device's is matched only at first.
                    new LanguageListApplier(this, !codes.isEmpty() && chosenLanguage() == null, new Object[] {codes},
                            categories != null ? categories : new ArrayList<>(), config).run();
                }));
    }

    /**
     * Stores the round's start-up data in one pass: categories in memory, then feature flags, app
     * settings, shop and footer elements, then the categories in Realm. Last, it starts the theme,
     * menu and showcase requests, which do not wait for each other.
     */
    @Override
    public void applyInitialData(List categories, InitialDataConfigDto config) {
        BelritoApplication application = BelritoApplication.instance;
        // The list must hold CategoryDtos; the cast is unchecked, so a wrong element type only
        // fails in the loop below.
        @SuppressWarnings("unchecked")
        List<CategoryDto> categoryDtos = (List<CategoryDto>) categories;
        // The DTO list itself is kept on the application, not the CategoryItem copies built below.
        application.categoryList = categoryDtos;
        updateFeatureFlags(config);
        String language = contentLanguage(config);
        // Boolean.TRUE.equals maps a null flag to false, so a missing chatEnabled or
        // feedbackEnabled value turns that feature off.
        RealmQueries.saveAppSettings(config.getLogoUrl(), Boolean.TRUE.equals(config.getChatEnabled()), language,
                Boolean.TRUE.equals(config.getFeedbackEnabled()));
        application.currencies = config.getCurrencies();
        application.stores = config.getStores();
        // Shop settings are written only when the configuration has a shop; otherwise this round
        // writes no shop row.
        if (config.getShop() != null) {
            // The store the shopper chose, reached through the shop's Storefront where it names none of its own.
            InitialDataConfigDto.StoreDto store = application.getSelectedStore() != null ? application.getSelectedStore() : config.getShop();
            ShopSettings shop = new ShopSettings();
            shop.realmSet$id(store.getId());
            shop.realmSet$name(store.getName());
            shop.realmSet$currency(store.getCurrency());
            // For example, a chosen store with a null domain but its own token keeps that token
            // and takes its domain from the config's shop.
            shop.setDomain(store.getDomain() != null ? store.getDomain() : config.getShop().getDomain());
            shop.setStorefrontAccessToken(store.getStorefrontAccessToken() != null ? store.getStorefrontAccessToken()
                    : config.getShop().getStorefrontAccessToken());
            // Saved as a one-element list with no callback, so the shop save reports to no load
            // key.
            RealmQueries.saveAll(ShopSettings.class, Collections.singletonList(shop), null);
        }
        // Null footer elements are passed on as an empty list.
        RealmQueries.saveAll(models.FooterElement.class,
                config.getFooterElements() != null ? config.getFooterElements() : new ArrayList<>(), null);
        // Each category becomes a CategoryItem with its id and name; an Image is attached only
        // when the DTO has an image URL, otherwise item.image stays null.
        List<CategoryItem> items = new ArrayList<>();
        for (CategoryDto dto : categoryDtos) {
            CategoryItem item = new CategoryItem();
            item.id = dto.getCategoryId();
            item.name = dto.getName();
            if (dto.getImageUrl() != null) {
                item.image = new Image();
                item.image.url = dto.getImageUrl();
            }
            items.add(item);
        }
        // The categories are stored translated where the app's language is not the store's, else as they came.
        ResultCallback saveCategories = (translated, results) ->
                RealmQueries.saveAll(CategoryItem.class, items, new ClearAndRefreshCallbackB(this, "config"));
        // Either way the same items list is saved, and ClearAndRefreshCallbackB receives the
        // "config" key only at that point, after translation has answered when it is on.
        if (TranslationSettings.isEnabled()) {
            TranslationRequests.translateCategories(items, saveCategories);
        } else {
            saveCategories.onResult(true);
        }
        // These requests go out only after the language is known; the theme request takes no
        // language. Their replies may arrive in any order.
        api.getThemeConfigAsync(new Reply<>("theme", THEME_ENDPOINT, this::saveTheme));
        api.getMenuItemsAsync(language, new Reply<>("menu", MENU_ENDPOINT, this::saveMenu));
        // Showcases use their own callback class instead of Reply, with the key "showcase".
        api.getShowcasesAsync(language, new ShowcaseCallback(this));
    }

    /** The language the content is loaded in: the one chosen (or LanguageListApplier matched), else the store's default. */
    private static String contentLanguage(InitialDataConfigDto config) {
        // For example, with no stored choice and a default of "en", content loads in "en".
        return chosenLanguage() != null ? chosenLanguage() : config.getDefaultLanguage();
    }

    /**
     * Reads AppSettings from the default Realm on each call; the result is null when there is no
     * settings row or no selected language.
     */
    private static String chosenLanguage() {
        AppSettings settings = RealmQueries.getAppSettings(Realm.getDefaultInstance());
        return settings != null ? settings.getSelectedLanguage() : null;
    }

    /**
     * Integrations are keyed by name, so a later one with the same name replaces an earlier one.
     * Null settings become an empty map.
     */
    private static void updateFeatureFlags(InitialDataConfigDto config) {
        Map<String, Map<String, String>> integrations = new HashMap<>();
        if (config.getIntegrations() != null) {
            for (InitialDataConfigDto.IntegrationDto integration : config.getIntegrations()) {
                integrations.put(integration.getName(),
                        integration.getSettings() != null ? integration.getSettings() : new HashMap<>());
            }
        }
        // Each language becomes a LocaleOption of code and name, in config order.
        List<LocaleOption> languages = new ArrayList<>();
        if (config.getLanguages() != null) {
            for (InitialDataConfigDto.LanguageDto language : config.getLanguages()) {
                languages.add(new LocaleOption(language.getCode(), language.getName()));
            }
        }
        // Null features are passed as an empty map.
        FeatureFlags.update(config.getFeatures() != null ? config.getFeatures() : new HashMap<>(), integrations, languages);
    }

    /**
     * Flags go through Boolean.TRUE.equals, so null means off; the other values are copied as they
     * came, nulls included.
     */
    private void saveTheme(ThemeConfigDTO dto) {
        ThemeSettings theme = new ThemeSettings();
        theme.setMainScreenType(dto.getMainScreenType());
        theme.setFontName(dto.getFontName());
        theme.setPrimaryButtonColor(dto.getPrimaryButtonColor());
        theme.setPrimaryButtonTextColor(dto.getPrimaryButtonTextColor());
        theme.setAccentButtonColor(dto.getAccentButtonColor());
        theme.setAccentButtonTextColor(dto.getAccentButtonTextColor());
        theme.setInstantCartEnabled(Boolean.TRUE.equals(dto.getInstantCartEnabled()));
        theme.setWebNavigationEnabled(Boolean.TRUE.equals(dto.getWebNavigationEnabled()));
        // With no selector type in the reply, the setter is not called.
        if (dto.getVariantSelectorType() != null) {
            theme.setVariantSelectorType(dto.getVariantSelectorType().getValue());
        }
        theme.setSizeMode(dto.getSizeMode());
        theme.setStockThreshold(dto.getStockThreshold());
        theme.setRecommendedProductsEnabled(Boolean.TRUE.equals(dto.getRecommendedProductsEnabled()));
        theme.setCollectionListType(dto.getCollectionListType());
        theme.setProductTabsEnabled(Boolean.TRUE.equals(dto.getProductTabsEnabled()));
        theme.setProductDetailConfig(dto.getProductDetailConfig());
        // Saved as a single row, with the "theme" key handed to ClearAndRefreshCallback.
        RealmQueries.saveAll(ThemeSettings.class, Collections.singletonList(theme), new ClearAndRefreshCallback(this, "theme"));
    }

    /**
     * A null reply saves an empty list, which still goes through ClearAndRefreshCallback with
     * "menu".
     */
    private void saveMenu(List<MenuItemDto> dtos) {
        List<MenuItem> items = new ArrayList<>();
        if (dtos != null) {
            for (MenuItemDto dto : dtos) {
                items.add(toMenuItem(dto, null));
            }
        }
        RealmQueries.saveAll(MenuItem.class, items, new ClearAndRefreshCallback(this, "menu"));
    }

    /**
     * Builds the tree recursively: top items get a null parentId and each child gets its parent
     * DTO's id. For example, item 7 with children 8 and 9 gives 8 and 9 with parentId 7, and a
     * child of 8 gets parentId 8.
     */
    private static MenuItem toMenuItem(MenuItemDto dto, String parentId) {
        MenuItem item = new MenuItem();
        item.setId(dto.getId());
        item.setKey(dto.getKey());
        item.setParentId(parentId);
        item.setTitle(dto.getTitle());
        item.setType(dto.getType());
        item.setColor(dto.getColor());
        // A null children list leaves setSubMenus uncalled; an empty list sets an empty RealmList.
        if (dto.getChildren() != null) {
            RealmList<MenuItem> children = new RealmList<>();
            for (MenuItemDto child : dto.getChildren()) {
                children.add(toMenuItem(child, dto.getId()));
            }
            item.setSubMenus(children);
        }
        return item;
    }

    /** A load failed: it is reported, and the error handler (once per round) gets a retry of the round. */
    public void onLoadFailed(String key, String endpoint, ApiException error) {
        // Every failure is reported with its key, response body and endpoint, not only the first
        // of the round.
        RequestReport.reportRequest(key, error.getResponseBody(), "Shopney", endpoint, null);
        if (!failureReported) {
            failureReported = true;
            // With no error handler, the failure is only reported, but failureReported is still
            // set, so a handler attached later in the same round is not called.
            if (errorHandler != null) {
                errorHandler.handleError(this, error, error.getCode(), new RetryAction(this));
            }
        }
    }

    /** The showcase reply: TaskRunnable stores it (case 4) on the main thread. */
    public static final class ShowcaseCallback implements ApiCallback<List<ShowcaseDTO>> {
        public final DataManager manager;

        public ShowcaseCallback(DataManager manager) {
            this.manager = manager;
        }

        @Override
        public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
            // Failures take the same path as Reply's, under the "showcase" key.
            new Handler(Looper.getMainLooper()).post(() -> manager.onLoadFailed("showcase", SHOWCASES_ENDPOINT, e));
        }

        @Override
        public void onSuccess(List<ShowcaseDTO> result, int statusCode, Map<String, List<String>> responseHeaders) {
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, result, 4));
        }

        @Override
        public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
        }

        @Override
        public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
        }
    }

    /** A reply handed to the main thread: the result to the handler, a failure to onLoadFailed. */
    private final class Reply<T> implements ApiCallback<T> {
        /**
         * A non-static inner class, so the onLoadFailed called below is the enclosing manager's.
         */
        private final String key;
        private final String endpoint;
        private final Consumer<T> handler;

        Reply(String key, String endpoint, Consumer<T> handler) {
            this.key = key;
            this.endpoint = endpoint;
            this.handler = handler;
        }

        @Override
        public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
            // Both outcomes are posted to the main looper, so handlers and onLoadFailed run one at
            // a time there and failureReported is touched only on that thread.
            new Handler(Looper.getMainLooper()).post(() -> onLoadFailed(key, endpoint, e));
        }

        @Override
        public void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders) {
            // The result is passed on as received, null included; saveMenu treats a null as an
            // empty menu.
            new Handler(Looper.getMainLooper()).post(() -> handler.accept(result));
        }

        @Override
        public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
        }

        @Override
        public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
        }
    }
}
