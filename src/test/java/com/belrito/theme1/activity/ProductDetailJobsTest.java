package com.belrito.theme1.activity;

import static com.belrito.base.fragment.StandinHome.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.ChooseVariantActivity;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.Theme2ShowPhotoActivity;
import com.belrito.base.fragment.QuickAddToCartBottomSheetFragment;
import com.belrito.base.activity.VideoFullscreenActivity;
import com.belrito.theme1.R;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;
import com.belrito.theme1.fragment.Theme1CategoryFragment;
import com.google.android.exoplayer2.ExoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;

import analytics.AnalyticsTracker;
import event.MediaSelectedEvent;
import io.realm.Realm;
import io.realm.RealmList;
import model.AppSettings;
import model.FeatureFlags;
import model.MenuItem;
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
    @ClassRule
    public static final ExternalResource STOREFRONT = com.belrito.base.fragment.StandinHome.storefront(started -> server = started);

    /** The drawer home listing the summer collection, with quick add, recently viewed, recommendations and a stock threshold of 5. */
    static Theme1MainActivity home;

    static Theme1CategoryFragment openList() {
        com.belrito.base.fragment.StandinHome.freshStore("detail", server).executeTransaction(realm -> {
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
            MenuItem item = new MenuItem();
            item.setId("m21");
            item.setKey("gid://shopify/Collection/2");
            item.setType("CATEGORY");
            item.setTitle("Summer");
            item.setSubMenus(new RealmList<>());
            realm.copyToRealm(item);
        });
        home = Robolectric.buildActivity(Theme1MainActivity.class).setup().get();
        idle(200);
        Theme1CategoryFragment fragment = (Theme1CategoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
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

    /** The controller of the detail screen started last. */
    static org.robolectric.android.controller.ActivityController<Theme1ProductDetailActivity> last;

    /** The detail screen started next. */
    static Theme1ProductDetailActivity started() {
        Theme1ProductDetailActivity screen = (last = Robolectric.buildActivity(Theme1ProductDetailActivity.class, nextStarted()).setup()).get();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle(100);
        return screen;
    }

    /** The intent the app starts next. */
    static Intent nextStarted() {
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = shadowOf(BelritoApplication.instance).getNextStartedActivity()) != null);
        return started[0];
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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
        ExoPlayer player = (ExoPlayer) ((com.google.android.exoplayer2.ui.PlayerView) ((ViewGroup) fullscreen.findViewById(android.R.id.content)).getChildAt(0)).getPlayer();
        await(() -> player.getCurrentPosition() > from + 200);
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

    /** The chip of the value in the screen's variant picker (the lists filled), clicked. */
    static void choose(View picker, String value) {
        idle(200);
        for (RecyclerView values : lists(picker)) {
            values.measure(0, 0);
            values.layout(0, 0, 1000, 100);
            for (int i = 0; i < values.getChildCount(); i++) {
                if (((TextView) values.getChildAt(i)).getText().toString().equals(value)) {
                    values.getChildAt(i).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no chip " + value);
    }

    private static java.util.List<RecyclerView> lists(View view) {
        java.util.List<RecyclerView> found = new java.util.ArrayList<>();
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** A double tap zooms the photo to twice its size; released zoomed out below its size it closes the viewer, unless opened from the chat. */
    @Test
    public void photoZoomsAndClosesZoomedOutUnlessFromTheChat() {
        for (String source : new String[] {null, "chat"}) {
            Intent intent = new Intent(BelritoApplication.instance, Theme2ShowPhotoActivity.class).putExtra("source", source)
                    .putStringArrayListExtra("photos", new java.util.ArrayList<>(Collections.singletonList("https://localhost:1/tee.png")));
            Theme2ShowPhotoActivity photos = Robolectric.buildActivity(Theme2ShowPhotoActivity.class, intent).setup().get();
            idle(100);

            photos.photoView.doubleTapListener.run();
            idle(1000);
            assertEquals(2f, photos.photoView.getCurrentZoom(), 0.01f);
            photos.photoView.setZoom(0.8f);
            photos.photoView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
            assertEquals(source == null, photos.isFinishing());
        }
    }

    /** The stock row tells how many are left of a chosen size at or below the theme's threshold (5), and hides above it. */
    @Test
    public void stockRowShowsWhatIsLeftAtTheThreshold() {
        Theme1ProductDetailActivity screen = open(SNEAKERS);
        View stock = screen.findViewById(R.id.variant_quantity_layout);

        choose(screen.frameLayoutVariant, "42");
        assertEquals(View.VISIBLE, stock.getVisibility());
        assertEquals("Only 2 left", screen.getVariantQuantityTv().getText().toString());
        choose(screen.frameLayoutVariant, "41");
        assertEquals(View.GONE, stock.getVisibility());
    }

    /** The cart button counts what the basket holds after an add and opens the basket. */
    @Test
    public void cartCountFollowsAnAdd() {
        Theme1ProductDetailActivity screen = open(TEE);
        TextView count = screen.findViewById(R.id.cartCountTv);
        assertEquals(View.GONE, count.getVisibility());

        screen.plusIv.performClick();
        choose(screen.frameLayoutVariant, "S");
        choose(screen.frameLayoutVariant, "White");
        screen.addToCartTv.performClick();

        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());
        screen.findViewById(R.id.cart_button).performClick();
        assertEquals(CommonBasketActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** With Firebase and Klaviyo on, an add reports the chosen variant: to Firebase's add_to_cart by its web address, to Klaviyo's stand-in by its id. */
    @Test
    public void addToCartReachesFirebaseAndKlaviyoWithTheVariant() throws Exception {
        standin.klaviyo.KlaviyoServer klaviyo = new standin.klaviyo.KlaviyoServer().start(0);
        BelritoApplication.instance.preferences.edit().putString("klaviyoBaseUrl", klaviyo.baseUrl()).commit();
        java.util.Map<String, java.util.Map<String, String>> on = new java.util.HashMap<>();
        on.put("firebase", new java.util.HashMap<>());
        on.put("klaviyo", new java.util.HashMap<>());
        FeatureFlags.update(Collections.emptyMap(), on, Collections.emptyList());
        AnalyticsTracker.instance = null;
        analytics.payload.KlaviyoTracker.requestQueue = null;
        java.util.List<Object[]> firebase = com.google.firebase.analytics.FirebaseAnalytics.getInstance(BelritoApplication.instance).queue;
        firebase.clear();
        try {
            Theme1ProductDetailActivity screen = open(TEE);
            choose(screen.frameLayoutVariant, "S");
            choose(screen.frameLayoutVariant, "White");
            screen.addToCartTv.performClick();

            Object[] added = firebase.stream().filter(event -> "add_to_cart".equals(event[0])).findFirst().get();
            assertEquals("https://demo-store.myshopify.com/products/classic-cotton-tee?variant=101S / White",
                    ((android.os.Bundle) ((android.os.Bundle) added[1]).getParcelableArray("items")[0]).getString("item_name"));
            com.google.gson.JsonObject[] event = new com.google.gson.JsonObject[1];
            await(() -> (event[0] = klaviyo.events.stream().filter(e -> e.get("event").getAsString().startsWith("Added To Cart"))
                    .findFirst().orElse(null)) != null);
            assertEquals("101", event[0].getAsJsonObject("properties").get("variant_id").getAsString());
            assertEquals("S / White", event[0].getAsJsonObject("properties").get("variant_title").getAsString());
        } finally {
            klaviyo.stop();
            FeatureFlags.update(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyList());
            AnalyticsTracker.instance = null;
        }
    }

    /** An add plays the add-to-cart tick, which hides again once it has played. */
    @Test
    public void addToCartTickHidesWhenItHasPlayed() {
        Theme1ProductDetailActivity screen = open(TEE);
        LottieAnimationView tick = screen.findViewById(R.id.addToCartAnimation);
        await(() -> tick.getComposition() != null && screen.recommendedAdapter.getItemCount() == 2);
        choose(screen.frameLayoutVariant, "S");
        choose(screen.frameLayoutVariant, "White");
        screen.addToCartTv.performClick();

        assertEquals(View.VISIBLE, tick.getVisibility());
        idle(1500);
        assertEquals(View.GONE, tick.getVisibility());
    }

    /** Add to cart with no size chosen opens ChooseVariantActivity; the size chosen there goes in the basket and the amount starts over. */
    @Test
    public void addWithoutAVariantChoosesOneInChooseVariantActivity() {
        Theme1ProductDetailActivity screen = open(SNEAKERS);
        screen.plusIv.performClick();
        screen.addToCartTv.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(700, chooser.requestCode);

        ChooseVariantActivity choose = Robolectric.buildActivity(ChooseVariantActivity.class, chooser.intent).setup().get();
        choose(choose.getWindow().getDecorView(), "40");
        choose.actionButton.performClick();
        idle(600);

        assertTrue(choose.isFinishing());
        assertEquals(Collections.singletonMap("gid://shopify/ProductVariant/401", 2), BelritoApplication.instance.getCartQuantities());
        shadowOf(screen).receiveResult(chooser.intent, shadowOf(choose).getResultCode(), null);
        assertEquals("1", screen.amountTv.getText().toString());
    }

    /** The heart makes the product a favourite, and the home's favourites list then shows it. */
    @Test
    public void favouriteStandsInTheFavouritesList() {
        Theme1ProductDetailActivity screen = open(TEE);
        screen.getFavoriteView().performClick();
        assertTrue(analytics.RealmQueries.findProduct(Realm.getDefaultInstance(), TEE).isFavorite());

        MenuItem favourites = new MenuItem();
        favourites.setType("FAVORITES");
        favourites.setTitle("Favourites");
        home.navigate(favourites, null, true, null);
        idle(200);

        Theme1CategoryFragment list = (Theme1CategoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(1, list.adapter.getItemCount());
        assertEquals(TEE, ((Theme1ItemListAdapter) list.adapter).products.get(0).getId());
    }

    /** A recommended product (from the stand-in) opens on a tap, with the product seen before it in its recently viewed row. */
    @Test
    public void recommendedProductOpensWithTheRecentlyViewedOne() {
        Theme1ProductDetailActivity tee = open(TEE);
        await(() -> tee.recommendedAdapter.getItemCount() == 2);
        tee.recommendedRecycler.measure(0, 0);
        tee.recommendedRecycler.layout(0, 0, 1000, 400);

        tee.recommendedRecycler.getChildAt(0).performClick();
        Theme1ProductDetailActivity beanie = started();

        assertFalse(beanie.isFinishing());
        assertEquals("Wool Beanie", beanie.productNameTv.getText().toString());
        RecyclerView recent = beanie.findViewById(R.id.recentlyViewedRecycler);
        assertEquals(1, recent.getAdapter().getItemCount());
    }

    /** A list row's quick add opens the sheet for the product; its add puts the chosen size in the basket and closes it. */
    @Test
    public void quickAddFromAListRow() {
        Theme1CategoryFragment list = openList();
        row(list, SNEAKERS).quickAddTv.performClick();
        QuickAddToCartBottomSheetFragment[] sheet = new QuickAddToCartBottomSheetFragment[1];
        await(() -> (sheet[0] = (QuickAddToCartBottomSheetFragment) home.getSupportFragmentManager().findFragmentByTag("quickAdd")) != null);

        choose(sheet[0].rootView, "42");
        sheet[0].addButton.performClick();
        idle(600);

        assertEquals(Collections.singletonMap("gid://shopify/ProductVariant/403", 1), BelritoApplication.instance.getCartQuantities());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("quickAdd"));
    }

    /** With AppsFlyer on, share goes through its OneLink (the SDK's own link, as its server can't be had) and shares it with the product's title. */
    @Test
    public void shareSendsTheProductsLink() {
        FeatureFlags.update(Collections.emptyMap(), Collections.singletonMap("appsflyer", Collections.singletonMap("devKey", "standin-dev-key")),
                Collections.emptyList());
        AnalyticsTracker.instance = null;
        // AppsFlyer's servers are never asked: its host is one that does not resolve
        com.appsflyer.AppsFlyerLib.getInstance().setHost("", "standin.invalid");
        try {
            Theme1ProductDetailActivity screen = open(TEE);
            screen.findViewById(R.id.share).performClick();
            String text = nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.startsWith("Classic Cotton Tee\n") && text.contains("productId=gid%253A%252F%252Fshopify%252FProduct%252F1"));
        } finally {
            FeatureFlags.update(Collections.emptyMap(), Collections.emptyMap(), Collections.emptyList());
            AnalyticsTracker.instance = null;
        }
    }

    /**
     * With AppsFlyer off, share hands on the title and web address alone while the image fails to load (the catalog's
     * Shopify CDN can't be had), and with the image, kept and given as a content URI, once it loads (from the stand-in).
     */
    @Test
    public void shareSendsTheProductsImageOrTextWhenItFails() {
        Theme1ProductDetailActivity screen = open(TEE);
        screen.findViewById(R.id.share).performClick();
        Intent text = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));

        Realm.getDefaultInstance().executeTransaction(realm -> analytics.RealmQueries.findProduct(realm, TEE).imageUrl =
                "https://localhost:" + server.port() + "/media/tee.png");
        screen.findViewById(R.id.share).performClick();
        Intent image = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Classic Cotton Tee", image.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text.getStringExtra(Intent.EXTRA_TEXT), image.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/png", image.getType());
        assertEquals("content://com.belrito.fileprovider/images/image.png", image.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(new java.io.File(BelritoApplication.instance.getCacheDir(), "images/image.png").length() > 0);
    }
}
