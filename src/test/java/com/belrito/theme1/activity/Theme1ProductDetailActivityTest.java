/*
 * Tests the product screen for products saved in Realm by seed(). A local BackendServer runs for
 * the whole class, but only the reviews test points the app at it. open() starts the screen with a
 * productId extra and runs it through setup. It returns the controller, and callers take the
 * activity from it. The tests cover the shown fields, a missing product, the amount buttons,
 * choosing a size, and reviews from the backend. Each test that opens the screen calls seed()
 * first.
 */
package com.belrito.theme1.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.theme1.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import io.realm.RealmList;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import model.FeatureFlags;
import model.Product;
import model.ThemeSettings;
import model.Variant;
import model.VariantOption;
import model.VariantType;
import standin.backend.BackendServer;

/** The product screen for a product in Realm: what it shows, the amount and add to cart, the backend's reviews. */
@RunWith(RobolectricTestRunner.class)
public class Theme1ProductDetailActivityTest {
    /**
     * Shared by the class.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A store holding a one-variant product, "gid://shopify/Product/1", on sale from 25 to 19.99 EUR, and "gid://shopify/Product/2" in sizes S and M. */
    public static void seed() {
        // Seeds no menu entries before adding the theme and the two products.
        HomeTestData.seed();
        Realm.getDefaultInstance().executeTransaction(realm -> {
            ThemeSettings theme = new ThemeSettings();
            // "BLOCK" is the picker type under test in chosenSizeIsTheVariantAddedToTheBasket.
            theme.setVariantSelectorType("BLOCK");
            realm.copyToRealm(theme);
            Variant variant = new Variant();
            variant.id = "gid://shopify/ProductVariant/11";
            variant.price = 19.99;
            variant.currency = "EUR";
            variant.availableForSale = true;
            // The tee's single variant has no options and the product no variant types, so add to
            // cart can use that variant without a choice.
            variant.selectedOptions = new RealmList<>();
            Product product = new Product();
            product.shopifyId = "gid://shopify/Product/1";
            product.title = "Classic Cotton Tee";
            product.vendor = "Belrito Basics";
            product.price = 19.99;
            // A compare-at price above the price is what makes the screen show the sale layout
            // with a struck-through old price.
            product.comparePrice = 25.0;
            product.currency = "EUR";
            product.imageUrl = "http://localhost:1/tee.png";
            product.tags = new RealmList<>();
            product.variantTypes = new RealmList<>();
            product.variants = new RealmList<>(variant);
            realm.copyToRealm(product);
            VariantType size = new VariantType();
            size.name = "Size";
            Product sized = new Product();
            sized.shopifyId = "gid://shopify/Product/2";
            sized.title = "Wool Beanie";
            sized.price = 12.0;
            sized.currency = "EUR";
            sized.tags = new RealmList<>();
            sized.variantTypes = new RealmList<>(size);
            // The two variants differ only in their Size value: S is variant 21, M is variant 22.
            sized.variants = new RealmList<>(sizeVariant("21", "S"), sizeVariant("22", "M"));
            realm.copyToRealm(sized);
        });
    }

    private static Variant sizeVariant(String id, String size) {
        VariantOption option = new VariantOption();
        option.name = "Size";
        option.value = size;
        Variant variant = new Variant();
        variant.id = "gid://shopify/ProductVariant/" + id;
        variant.price = 12.0;
        variant.currency = "EUR";
        variant.availableForSale = true;
        variant.selectedOptions = new RealmList<>(option);
        return variant;
    }

    /**
     * The intent names the product only by its productId extra, which the screen looks up in
     * Realm.
     */
    public static ActivityController<Theme1ProductDetailActivity> open(String productId) {
        Intent intent = new Intent(BelritoApplication.instance, Theme1ProductDetailActivity.class).putExtra("productId", productId);
        return Robolectric.buildActivity(Theme1ProductDetailActivity.class, intent).setup();
    }

    @Test
    public void showsTheProductFromRealm() {
        seed();
        Theme1ProductDetailActivity screen = open("gid://shopify/Product/1").get();

        assertEquals("Classic Cotton Tee", screen.productNameTv.getText().toString());
        assertEquals("Belrito Basics", screen.vendorTv.getText().toString());
        // The sale price field shows the 19.99 price; the old-price field shows the 25.00
        // compare-at price, struck through.
        assertEquals(screen.getProduct().getFormattedPrice(), screen.salePriceTv.getText().toString());
        assertEquals(screen.getProduct().getFormattedCompareAtPrice(), screen.priceTv.getText().toString());
        assertTrue((screen.priceTv.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(1, screen.viewPager.getAdapter().getCount());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void missingProductFinishes() {
        seed();
        // An id with no product in Realm finishes the screen during setup.
        assertTrue(open("gid://shopify/Product/404").get().isFinishing());
    }

    @Test
    public void amountButtonsSetWhatAddToCartPutsInTheBasket() {
        seed();
        Theme1ProductDetailActivity screen = open("gid://shopify/Product/1").get();

        // The amount starts at 1, so plus, plus, minus gives 1, 2, 3, then 2.
        screen.plusIv.performClick();
        screen.plusIv.performClick();
        screen.minusIv.performClick();
        assertEquals("2", screen.amountTv.getText().toString());
        screen.addToCartTv.performClick();

        Map<String, Integer> cart = BelritoApplication.instance.getCartQuantities();
        // The basket is keyed by variant id, holding the chosen amount.
        assertEquals(Collections.singletonMap("gid://shopify/ProductVariant/11", 2), cart);
    }

    /** The block picker lists the sizes; choosing one selects its variant, which add to cart then puts in the basket. */
    @Test
    public void chosenSizeIsTheVariantAddedToTheBasket() {
        seed();
        Theme1ProductDetailActivity screen = open("gid://shopify/Product/2").get();
        // Before a size is chosen, add to cart puts nothing in the basket.
        screen.addToCartTv.performClick();
        assertTrue(BelritoApplication.instance.getCartQuantities().isEmpty());
        // Lets the picker fill, then measures and lays it out by hand; otherwise the RecyclerView
        // has no child views to click.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        RecyclerView sizes = screen.findViewById(R.id.variantInfoRv);
        sizes.measure(0, 0);
        sizes.layout(0, 0, 1000, 100);

        // Child 1 is size M.
        sizes.getChildAt(1).performClick();

        assertEquals("gid://shopify/ProductVariant/22", screen.getCurrentVariant().getId());
        screen.addToCartTv.performClick();
        assertEquals(Collections.singletonMap("gid://shopify/ProductVariant/22", 1), BelritoApplication.instance.getCartQuantities());
    }

    @Test
    public void backendReviewsFillTheRatingRow() throws Exception {
        seed();
        BelritoApplication.instance.preferences.edit().putString("backendBasePath", server.basePath()).commit();
        BelritoApplication.instance.applyBackendSettings();
        // A "review" entry in the second map turns the reviews feature on; the finally block turns
        // it off again.
        FeatureFlags.update(Collections.emptyMap(), Collections.singletonMap("review", Collections.emptyMap()),
                Collections.emptyList());
        try {
            Theme1ProductDetailActivity screen = open("gid://shopify/Product/1").get();
            LinearLayout row = screen.findViewById(R.id.ratingBarLinearLayoutRB);
            // The reviews come from the server on another thread, so the loop idles the main
            // looper and sleeps 10 ms per pass, failing after ten seconds.
            for (long end = System.currentTimeMillis() + 10_000; row.getVisibility() != View.VISIBLE; Thread.sleep(10)) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper();
            }

            // The server's two reviews give the count "(2)" and an average of 4.5.
            assertEquals("(2)", ((TextView) screen.findViewById(R.id.comment_number)).getText().toString());
            assertEquals(4.5f, ((MaterialRatingBar) screen.findViewById(R.id.rating)).getRating(), 0.01f);
        } finally {
            FeatureFlags.update(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyList());
        }
    }
}
