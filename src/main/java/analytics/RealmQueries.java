package analytics;

import android.content.Context;

import java.util.Collection;
import java.util.List;

import app.checkout.request.ResultCallback;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;
import model.AppSettings;
import model.FeatureFlags;
import model.Blog;
import model.CategoryItem;
import model.Customer;
import model.MenuItem;
import model.Metaobject;
import model.Page;
import model.Product;
import model.ShopSettings;
import model.ShowcaseSection;
import model.ThemeSettings;
import model.Variant;

/**
 * The app's local store: lookups of what the app keeps in Realm (settings, theme, shop, customer,
 * menu, catalog, showcases, pages) and the saves that write fetched data into it. Lookups that take
 * a Realm read through it; the others use the default instance. Settings, theme, shop and customer
 * are single records. Saves run in one write transaction; the ones given a callback then report
 * true with what was saved, or false when the write failed.
 */
public final class RealmQueries {

    private RealmQueries() {
    }

    /** The app's settings; null until the initial configuration or a language has been stored. */
    public static AppSettings getAppSettings(Realm realm) {
        return realm.where(AppSettings.class).findFirst();
    }

    /** The store's theme configuration, or null when none is stored. */
    public static ThemeSettings getThemeSettings(Realm realm) {
        return realm.where(ThemeSettings.class).findFirst();
    }

    /** The store the app sells for (web domain, Storefront token), or null when none is stored. */
    public static ShopSettings shopSettings(Realm realm) {
        return realm.where(ShopSettings.class).findFirst();
    }

    /** The signed-in customer, or null when nobody is signed in. */
    public static Customer getCustomer(Realm realm) {
        return realm.where(Customer.class).findFirst();
    }

    /** How product list images are sized ("SQUARE", ...), from the stored theme. */
    public static String getSizeMode() {
        return getThemeSettings(Realm.getDefaultInstance()).getSizeMode();
    }

    public static MenuItem findMenuItem(Realm realm, String id) {
        return realm.where(MenuItem.class).equalTo("id", id).findFirst();
    }

    /** The stored category with the id, else with the handle. */
    public static CategoryItem findCategory(Realm realm, String id) {
        CategoryItem category = realm.where(CategoryItem.class).equalTo("id", id).findFirst();
        return category != null ? category : realm.where(CategoryItem.class).equalTo("handle", id).findFirst();
    }

    public static Product findProduct(Realm realm, String id) {
        return realm.where(Product.class).equalTo("shopifyId", id).findFirst();
    }

    /** The stored product that has a variant with this id (cart entries are keyed by variant id). */
    public static Product findProductByVariantId(String variantId) {
        return Realm.getDefaultInstance().where(Product.class).equalTo("variants.id", variantId).findFirst();
    }

    public static Variant findVariant(Realm realm, String id) {
        return realm.where(Variant.class).equalTo("id", id).findFirst();
    }

    /** The products the customer marked as favourite. */
    public static RealmResults<Product> getFavoriteProducts(Realm realm) {
        return realm.where(Product.class).equalTo("favorite", true).findAll();
    }

    public static ShowcaseSection findShowcaseSection(Realm realm, String id) {
        return realm.where(ShowcaseSection.class).equalTo("id", id).findFirst();
    }

    /** A stored page by its Shopify id, e.g. "gid://shopify/Page/1". */
    public static Page findPage(String id) {
        return Realm.getDefaultInstance().where(Page.class).equalTo("id", id).findFirst();
    }

    public static Metaobject findMetaobject(String id) {
        return Realm.getDefaultInstance().where(Metaobject.class).equalTo("id", id).findFirst();
    }

    /**
     * Drops the data of the current store so that the next load fetches the newly selected one.
     * The signed-in customer and the app settings go too, unless kept.
     */
    public static void refreshStoreData(Realm realm, Context context, boolean keepCustomer, boolean keepSettings) {
        realm.executeTransaction(r -> {
            List<Customer> customers = keepCustomer ? r.copyFromRealm(r.where(Customer.class).findAll()) : null;
            List<AppSettings> settings = keepSettings ? r.copyFromRealm(r.where(AppSettings.class).findAll()) : null;
            r.deleteAll();
            if (customers != null) {
                r.copyToRealm(customers);
            }
            if (settings != null) {
                r.copyToRealm(settings);
            }
        });
    }

    public static void saveProducts(List<Product> products, ResultCallback callback) {
        save(r -> r.insertOrUpdate(products), callback, products);
    }

    public static void saveProduct(Product product, ResultCallback callback) {
        save(r -> r.insertOrUpdate(product), callback, product);
    }

    public static void saveProduct(Product product) {
        write(r -> r.insertOrUpdate(product));
    }

    public static void saveBlogs(RealmList<Blog> blogs, ResultCallback callback) {
        save(r -> r.insertOrUpdate(blogs), callback, blogs);
    }

    public static void savePage(Page page) {
        write(r -> r.insertOrUpdate(page));
    }

    /** Stores a fetched list of objects, adding them or updating the stored ones with the same id. */
    @SuppressWarnings("unchecked")
    public static void saveItems(List items) {
        write(r -> r.insertOrUpdate((Collection<? extends RealmModel>) items));
    }

    /** Replaces every stored showcase with the given ones. */
    public static void clearAndAddAll(RealmList<ShowcaseSection> showcases, ResultCallback callback) {
        save(r -> {
            r.delete(ShowcaseSection.class);
            r.insertOrUpdate(showcases);
        }, callback, showcases);
    }

    /**
     * Replaces every stored object of the type with the given ones, then reports true with them
     * (or false when the write failed) when a callback is given.
     */
    public static void saveAll(Class<? extends RealmModel> type, List<? extends RealmModel> items, ResultCallback callback) {
        Realm.Transaction writes = r -> {
            r.delete(type);
            for (RealmModel item : items) {
                r.copyToRealm(item);
            }
        };
        if (callback == null) {
            write(writes);
        } else {
            save(writes, callback, items);
        }
    }

    /**
     * Keeps the app's settings from the initial configuration (and its features barcode, quickAdd,
     * recentlyViewed, localPickup, accountDeletion, quickSort, vendorVisible, showSoldOutLabel,
     * nativeLinkHandling, scrollSelector, defaultTabOrder and startTarget); languageCode is the
     * language of the content loaded.
     */
    public static void saveAppSettings(String logoUrl, boolean chatEnabled, String languageCode, boolean feedbackEnabled) {
        write(r -> {
            AppSettings settings = storedSettings(r);
            settings.setLogoUrl(logoUrl);
            settings.setChatEnabled(chatEnabled);
            settings.setFeedbackEnabled(feedbackEnabled);
            settings.setLanguageCode(languageCode);
            settings.setBarcodeEnabled("true".equals(model.FeatureFlags.getFeature("barcode")));
            settings.setQuickAddEnabled("true".equals(FeatureFlags.getFeature("quickAdd")));
            settings.setRecentlyViewedEnabled("true".equals(FeatureFlags.getFeature("recentlyViewed")));
            settings.setLocalPickupEnabled("true".equals(FeatureFlags.getFeature("localPickup")));
            settings.setAccountDeletionEnabled("true".equals(FeatureFlags.getFeature("accountDeletion")));
            settings.setQuickSortEnabled("true".equals(FeatureFlags.getFeature("quickSort")));
            settings.setVendorVisible("true".equals(FeatureFlags.getFeature("vendorVisible")));
            String soldOutLabel = FeatureFlags.getFeature("showSoldOutLabel");
            settings.setShowSoldOutLabel(soldOutLabel == null ? null : Boolean.valueOf(soldOutLabel));
            settings.setNativeLinkHandlingEnabled("true".equals(FeatureFlags.getFeature("nativeLinkHandling")));
            settings.setScrollSelector(FeatureFlags.getFeature("scrollSelector"));
            settings.setDefaultTabOrder("true".equals(FeatureFlags.getFeature("defaultTabOrder")));
            settings.setStartTarget(FeatureFlags.getFeature("startTarget"));
        });
    }

    /** Keeps whether a customer is signed in. */
    public static void saveLoggedIn(boolean loggedIn) {
        write(r -> storedSettings(r).setLoggedIn(loggedIn));
    }

    /** Keeps the language the app uses, found among the store's languages. */
    public static void saveLanguage(String code) {
        write(r -> storedSettings(r).setSelectedLanguage(code));
    }

    /** Whether that language differs from the one the stored content is in. */
    public static void setLanguageChanged(Boolean changed) {
        write(r -> storedSettings(r).setLanguageChanged(changed));
    }

    /** The stored settings record, made on first use. */
    private static AppSettings storedSettings(Realm realm) {
        AppSettings settings = getAppSettings(realm);
        return settings != null ? settings : realm.copyToRealm(new AppSettings());
    }

    /** Runs the writes, then reports true with what was saved, or false when the write failed. */
    private static void save(Realm.Transaction writes, ResultCallback callback, Object saved) {
        try {
            write(writes);
        } catch (RuntimeException e) {
            callback.onResult(false);
            return;
        }
        callback.onResult(true, saved);
    }

    private static void write(Realm.Transaction writes) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(writes);
        }
    }
}
