package com.belrito.theme1.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.Theme2ShowPhotoActivity;
import com.belrito.base.activity.VideoFullscreenActivity;
import com.belrito.theme1.R;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;
import com.belrito.theme1.fragment.Theme1CategoryFragment;
import com.google.android.exoplayer2.ExoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.reorder.ContainerIds;
import event.MediaSelectedEvent;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import model.AppSettings;
import model.MenuItem;
import model.ShopSettings;
import model.ThemeSettings;
import standin.storefront.StorefrontServer;

/** The product detail screen's jobs for a product opened from the drawer home's list, against the Storefront stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProductDetailJobsTest {
    private static final String TEE = "gid://shopify/Product/1";
    private static final String SNEAKERS = "gid://shopify/Product/4";
    private static StorefrontServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StorefrontServer().start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The drawer home listing the summer collection, with quick add, recently viewed, recommendations and a stock threshold of 5. */
    static Theme1CategoryFragment openList() {
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("detail-" + System.nanoTime()).build());
        Realm.getDefaultInstance().executeTransaction(realm -> {
            AppSettings settings = new AppSettings();
            settings.setQuickAddEnabled(true);
            settings.setRecentlyViewedEnabled(true);
            realm.copyToRealm(settings);
            ThemeSettings theme = new ThemeSettings();
            theme.setSizeMode("SQUARE");
            theme.setVariantSelectorType("BLOCK");
            theme.setStockThreshold(5);
            theme.setRecommendedProductsEnabled(true);
            realm.copyToRealm(theme);
            ShopSettings shop = new ShopSettings();
            shop.setDomain("localhost:" + server.port());
            shop.setStorefrontAccessToken("standin-storefront-token");
            realm.copyToRealm(shop);
            MenuItem item = new MenuItem();
            item.setId("m21");
            item.setKey("gid://shopify/Collection/2");
            item.setType("CATEGORY");
            item.setTitle("Summer");
            item.setSubMenus(new RealmList<>());
            realm.copyToRealm(item);
        });
        Theme1MainActivity home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        idle(200);
        Theme1CategoryFragment fragment = (Theme1CategoryFragment) home.getSupportFragmentManager().findFragmentById(ContainerIds.container);
        await(() -> fragment.progressBar.getVisibility() == View.GONE);
        return fragment;
    }

    /** The list's row of the product, bound. */
    static Theme1ItemListAdapter.ItemListHolder row(Theme1CategoryFragment list, String productId) {
        Theme1ItemListAdapter adapter = (Theme1ItemListAdapter) list.adapter;
        Theme1ItemListAdapter.ItemListHolder row = (Theme1ItemListAdapter.ItemListHolder) adapter.createViewHolder(list.recyclerView, 0);
        for (int i = 0; i < adapter.products.size(); i++) {
            if (adapter.products.get(i).getId().equals(productId)) {
                adapter.onBindViewHolder(row, i);
            }
        }
        return row;
    }

    /** The detail screen a tap on the product's row in the list starts. */
    static Theme1ProductDetailActivity open(String productId) {
        Theme1CategoryFragment list = openList();
        row(list, productId).itemView.performClick();
        return started();
    }

    /** The detail screen started next. */
    static Theme1ProductDetailActivity started() {
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = shadowOf(BelritoApplication.instance).getNextStartedActivity()) != null);
        Theme1ProductDetailActivity screen = Robolectric.buildActivity(Theme1ProductDetailActivity.class, started[0]).setup().get();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle(100);
        return screen;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle(50);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The pager's page view at the position (laid out). */
    static View page(Theme1ProductDetailActivity screen, int position) {
        screen.viewPager.setCurrentItem(position, false);
        screen.viewPager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        screen.viewPager.layout(0, 0, 1080, 1080);
        for (int i = 0; i < screen.viewPager.getChildCount(); i++) {
            View child = screen.viewPager.getChildAt(i);
            if (child.getLeft() == screen.viewPager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page at " + position);
    }

    /** The catalog's three tee images are the pager's pages; a chosen medium moves the pager to it. */
    @Test
    public void productWithThreeImagesPagesThem() {
        Theme1ProductDetailActivity screen = open(TEE);

        assertEquals(3, screen.viewPager.getAdapter().getCount());
        assertSame(screen.viewPager.getAdapter(), screen.getImagePagerAdapter());
        assertEquals(3, screen.getImagePagerAdapter().mediaList.size());
        EventBus.getDefault().post(new MediaSelectedEvent("https://cdn.shopify.com/s/files/1/0001/products/tee-grey.jpg?width=400"));
        assertEquals(2, screen.viewPager.getCurrentItem());
    }

    /** The sneakers' video page plays the stand-in's clip, goes full screen at its position and back to the position reached there. */
    @Test
    public void videoPagePlaysGoesFullScreenAndComesBackAtItsPosition() {
        Theme1ProductDetailActivity screen = open(SNEAKERS);
        View video = page(screen, 1);
        ExoPlayer inline = screen.getImagePagerAdapter().players.get(0);
        await(() -> inline.isPlaying() && inline.getCurrentPosition() > 300);

        video.findViewById(R.id.video_fullscreen).performClick();
        ShadowActivity.IntentForResult full = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(VideoFullscreenActivity.class.getName(), full.intent.getComponent().getClassName());
        long from = full.intent.getLongExtra("media_position", -1);
        assertTrue(from > 300);
        VideoFullscreenActivity fullscreen = Robolectric.buildActivity(VideoFullscreenActivity.class, full.intent).setup().get();
        idle(1000);
        fullscreen.onBackPressed();
        Intent back = shadowOf(fullscreen).getResultIntent();
        long reached = back.getLongExtra("media_position", -1);
        assertTrue(reached > from);

        inline.pause();
        shadowOf(screen).receiveResult(full.intent, Activity.RESULT_OK, back);
        assertEquals(reached, inline.getCurrentPosition());
    }

    /** An image tap opens the photo viewer at it; the photo it closes on is where the pager then stands. */
    @Test
    public void photoViewerResultMovesThePager() {
        Theme1ProductDetailActivity screen = open(TEE);
        page(screen, 0).performClick();
        ShadowActivity.IntentForResult viewer = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Theme2ShowPhotoActivity.class.getName(), viewer.intent.getComponent().getClassName());
        assertEquals(3, viewer.intent.getStringArrayListExtra("photos").size());

        Theme2ShowPhotoActivity photos = Robolectric.buildActivity(Theme2ShowPhotoActivity.class, viewer.intent).setup().get();
        photos.pager.setCurrentItem(2);
        photos.onBackPressed();
        shadowOf(screen).receiveResult(viewer.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        idle(100);

        assertEquals(2, screen.viewPager.getCurrentItem());
    }
}
