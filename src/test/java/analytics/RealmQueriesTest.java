/*
 * Tests RealmQueries against a Realm store set up before each test and closed after it. The tests
 * cover product and showcase saves, lookups by id, the language fields of AppSettings, dropping
 * store data on a store change, and MainThreadListCallback's fallback caching. Each callback the
 * code under test fires is recorded in calls, so a test can check the reported success, the very
 * object handed back, and what ended up stored.
 */
package analytics;

import static org.junit.Assert.*;

import io.realm.Realm;
import io.realm.RealmList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import model.AppSettings;
import model.Customer;
import model.Product;
import model.ShowcaseSection;
import model.Variant;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The local store: saves of fetched data and the lookups the screens and trackers make on it. */
@RunWith(RobolectricTestRunner.class)
public class RealmQueriesTest {
    /**
     * Default instance, opened after the store is set up in open(). Lookups that take a Realm
     * argument use it.
     */
    private Realm realm;
    /**
     * Each entry is {success flag, results array}, in call order.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @Before
    public void open() {
        com.belrito.base.fragment.StandinHome.freshStore("queries");
        realm = Realm.getDefaultInstance();
    }

    @After
    public void close() {
        realm.close();
    }

    /**
     * Has the shape of the result callback. It keeps the results array itself, so assertSame can
     * check identity.
     */
    private void record(boolean success, Object... results) {
        calls.add(new Object[] {success, results});
    }

    /**
     * A product with one variant whose productId points back to it, which is what findVariant and
     * findProductByVariantId are checked against.
     */
    private static Product product(String id, String variantId, boolean favorite) {
        Variant variant = new Variant();
        variant.id = variantId;
        variant.productId = id;
        Product product = new Product();
        product.shopifyId = id;
        product.favorite = favorite;
        product.variants = new RealmList<>(variant);
        return product;
    }

    private static ShowcaseSection section(String id) {
        ShowcaseSection section = new ShowcaseSection();
        section.id = id;
        return section;
    }

    @Test
    public void savedProductsAreFoundByProductAndVariantId() {
        // Only p2 is a favorite, so the favorites lookup below should return just ["p2"].
        ArrayList<Product> products = new ArrayList<>(Arrays.asList(product("p1", "v1", false), product("p2", "v2", true)));
        RealmQueries.saveProducts(products, this::record);

        // The callback has already fired before saveProducts returns, since no looper is idled
        // here.
        assertEquals(1, calls.size());
        assertEquals(true, calls.get(0)[0]);
        assertSame(products, ((Object[]) calls.get(0)[1])[0]);
        assertEquals("p1", RealmQueries.findProduct(realm, "p1").getId());
        assertEquals("p2", RealmQueries.findVariant(realm, "v2").getProductId());
        assertEquals("p2", RealmQueries.findProductByVariantId("v2").getId());
        assertEquals(Arrays.asList("p2"), ids(RealmQueries.getFavoriteProducts(realm)));
    }

    @Test
    public void failedSaveStoresNothingAndReportsFalse() {
        // A null element makes the whole save fail: it reports false, and p1 from the same list is
        // not stored either.
        RealmQueries.saveProducts(Arrays.asList(product("p1", "v1", false), null), this::record);

        assertEquals(false, calls.get(0)[0]);
        assertNull(RealmQueries.findProduct(realm, "p1"));
    }

    @Test
    public void unknownCategoryIsNull() {
        assertNull(RealmQueries.findCategory(realm, "gid://shopify/Collection/404"));
    }

    @Test
    public void languageIsKeptBesideTheStoredContentLanguage() {
        AppSettings settings = new AppSettings();
        settings.setLanguageCode("en");
        // Seeds one settings row whose content language is "en".
        realm.executeTransaction(r -> r.copyToRealm(settings));

        RealmQueries.saveLanguage("de");
        RealmQueries.setLanguageChanged(true);

        AppSettings stored = RealmQueries.getAppSettings(realm);
        // saveLanguage leaves languageCode untouched and sets only selectedLanguage. The count
        // check shows it updates the existing row rather than adding one.
        assertEquals("en", stored.getLanguageCode());
        assertEquals("de", stored.getSelectedLanguage());
        assertTrue(stored.isLanguageChanged());
        assertEquals(1, realm.where(AppSettings.class).count());
    }

    @Test
    public void clearAndAddAllReplacesTheShowcasesThenCallsBack() {
        // Seeds an "old" section so the second call can be seen replacing it.
        RealmQueries.clearAndAddAll(new RealmList<>(section("old")), this::record);
        RealmList<ShowcaseSection> fresh = new RealmList<>(section("home"), section("sale"));

        RealmQueries.clearAndAddAll(fresh, this::record);

        // Each call fires its own callback; the second hands back the same list it was given.
        assertEquals(2, calls.size());
        assertEquals(true, calls.get(1)[0]);
        assertSame(fresh, ((Object[]) calls.get(1)[1])[0]);
        assertNull(RealmQueries.findShowcaseSection(realm, "old"));
        assertNotNull(RealmQueries.findShowcaseSection(realm, "sale"));
        assertEquals(2, realm.where(ShowcaseSection.class).count());
    }

    @Test
    public void storeChangeDropsTheStoreDataAndKeepsTheCustomerWhenAsked() {
        RealmQueries.saveProduct(product("p1", "v1", false));
        Customer customer = new Customer();
        customer.setAccessToken("token");
        realm.executeTransaction(r -> r.copyToRealm(customer));

        // With these arguments the product rows are dropped while the Customer row, and its token,
        // stays.
        RealmQueries.refreshStoreData(realm, null, true, false);

        assertNull(RealmQueries.findProduct(realm, "p1"));
        assertEquals("token", RealmQueries.getCustomer(realm).getAccessToken());
    }

    @Test
    public void failedFetchCachesTheFallbackOnTheMainThreadAndForwardsIt() {
        List<Product> fallback = new ArrayList<>(Arrays.asList(product("p1", "v1", false)));
        // A failed fetch stores nothing right away. The fallback list is cached, and forwarded as
        // a success, only once the main looper runs.
        new MainThreadListCallback(this::record, fallback).onResult(false);
        assertNull(RealmQueries.findProduct(realm, "p1"));

        ShadowLooper.idleMainLooper();

        assertEquals(true, calls.get(0)[0]);
        assertSame(fallback, ((Object[]) calls.get(0)[1])[0]);
        assertNotNull(RealmQueries.findProduct(realm, "p1"));
    }

    /**
     * Keeps the list order, so comparing with a list also checks order.
     */
    private static List<String> ids(List<Product> products) {
        List<String> ids = new ArrayList<>();
        for (Product product : products) {
            ids.add(product.getId());
        }
        return ids;
    }
}
