/*
 * Launches the drawer home through StandinHome, with its servers started once for the class. Each
 * test opens the favourites or recently viewed entry while nothing has been stored, drives product
 * detail screens, then opens the entry again to read what it lists. A product counts as favourited
 * after a tap on the detail screen's heart, and as viewed as soon as its detail screen is set up.
 * The entry is reopened after each change, so the list comes from a fragment made after that
 * change.
 */
package com.belrito.theme1.fragment;

import static com.belrito.base.fragment.StandinHome.await;
import static com.belrito.base.fragment.StandinHome.titles;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.belrito.base.fragment.CommonShowcaseFragment;
import com.belrito.base.fragment.StandinHome;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import com.belrito.R;

/** The home's FAVORITES and RECENTLY_VIEWED entries: empty at first, then the products favourited or viewed on their detail screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FavoritesAndRecentlyViewedTest {
    /**
     * As a class rule the servers start before the first test and stop after the last, so both
     * tests share them.
     */
    @ClassRule
    public static final ExternalResource SERVERS = StandinHome.servers();

    /** The home once its showcase has stored its products. */
    private static Theme1MainActivity home() {
        Theme1MainActivity home = StandinHome.launch();
        CommonShowcaseFragment showcase = StandinHome.shown(home);
        // Waiting for the showcase adapter means the products are stored before any detail screen
        // is asked for one by id.
        await(() -> showcase.adapter != null);
        return home;
    }

    /**
     * Builds and sets up a detail screen for the product id given as the productId extra.
     */
    private static Theme1ProductDetailActivity detail(Theme1MainActivity home, String productId) {
        Intent intent = new Intent(home, Theme1ProductDetailActivity.class).putExtra("productId", productId);
        return Robolectric.buildActivity(Theme1ProductDetailActivity.class, intent).setup().get();
    }

    @Test
    public void favouritesShowEmptyThenTheProductsFavourited() {
        Theme1MainActivity home = home();
        // Opened before anything was favourited, the list has no rows and shows its hint text
        // instead.
        Theme1CategoryFragment favourites = StandinHome.open(home, "m10");
        assertEquals(0, favourites.adapter.getItemCount());
        assertEquals(View.VISIBLE, favourites.noProductLayout.getVisibility());
        assertEquals("Tap the heart on a product to keep it here.", favourites.noProductInfo.getText().toString());

        detail(home, "gid://shopify/Product/2").findViewById(R.id.favoriteLv).performClick();
        // The entry is opened again, so the list is read after the favourite was stored.
        favourites = StandinHome.open(home, "m10");

        assertEquals(List.of("Denim Jacket"), titles(favourites));
        assertEquals(View.GONE, favourites.noProductLayout.getVisibility());
    }

    @Test
    public void recentlyViewedShowsEmptyThenTheProductsViewed() {
        Theme1MainActivity home = home();
        Theme1CategoryFragment recent = StandinHome.open(home, "m11");
        assertEquals(0, recent.adapter.getItemCount());
        assertEquals(View.VISIBLE, recent.noProductLayout.getVisibility());

        // Setting up a detail screen is enough to record a view. Viewed 4 then 2, the list reads
        // Canvas Sneakers then Denim Jacket, in viewing order.
        detail(home, "gid://shopify/Product/4");
        detail(home, "gid://shopify/Product/2");
        recent = StandinHome.open(home, "m11");

        assertEquals(List.of("Canvas Sneakers", "Denim Jacket"), titles(recent));
        assertEquals(View.GONE, recent.noProductLayout.getVisibility());
    }
}
