/*
 * Builds a drawer home for tests over a seeded store whose shop points at a local Storefront
 * server, and also builds menu entries and link taps for those tests. home first calls
 * HomeTestData.seed, which sets a fresh store holding app settings, a shop and the menu. It then
 * rewrites that shop's domain and token and adds theme settings with web navigation on. Finally it
 * builds the activity and drains the main looper. The seed has to run before the transaction,
 * because the transaction edits the shop row that the seed created.
 */
package com.belrito.base.fragment;

import static com.belrito.base.fragment.StandinHome.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import com.belrito.theme1.activity.HomeTestData;
import com.belrito.theme1.activity.Theme1MainActivity;

import java.util.Collections;
import java.util.Map;

import io.realm.Realm;
import model.FeatureFlags;
import model.MenuItem;
import model.ShopSettings;
import model.ThemeSettings;
import org.robolectric.Robolectric;
import standin.storefront.StorefrontServer;

/** The drawer home of a store whose Storefront is the stand-in, with the given menu and web navigation on. */
final class ContentTestData {
    private ContentTestData() {
    }

    static Theme1MainActivity home(StorefrontServer server, MenuItem... menu) {
        HomeTestData.seed(menu);
        Realm.getDefaultInstance().executeTransaction(realm -> {
            // findFirst returns the shop row written by seed; without the seed there is no row and
            // the setters below would fail on null.
            ShopSettings shop = realm.where(ShopSettings.class).findFirst();
            // This replaces the seed's "localhost:1" so that Storefront requests reach the running
            // server; on port 54321 the domain becomes "localhost:54321".
            shop.setDomain("localhost:" + server.port());
            shop.setStorefrontAccessToken("standin-storefront-token");
            ThemeSettings theme = new ThemeSettings();
            theme.setWebNavigationEnabled(true);
            theme.setPrimaryButtonColor("#F74962");
            theme.setPrimaryButtonTextColor("#FFFFFF");
            theme.setAccentButtonColor("#333333");
            theme.setAccentButtonTextColor("#FFFFFF");
            realm.copyToRealm(theme);
        });
        // Flags are set from empty inputs before the activity is built, so the home reads them as
        // it is created.
        FeatureFlags.update(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyList());
        Theme1MainActivity home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        // Running the queued main-thread work means the first screen is already in place when the
        // activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Works like HomeTestData.entry, but the default key ("k" followed by the id) is replaced by
     * the key that is passed in.
     */
    static MenuItem entry(String id, String type, String title, String key) {
        MenuItem item = HomeTestData.entry(id, type, title);
        item.setKey(key);
        return item;
    }

    /** A tap on a link to the address. */
    static WebResourceRequest link(String url) {
        // The request looks like a user tap on a top-level page: it is for the main frame, has a
        // gesture, is not a redirect, uses GET and has no headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
