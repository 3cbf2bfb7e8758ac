package com.belrito.theme1.activity;

import static com.belrito.base.fragment.StandinHome.await;
import static com.belrito.theme1.activity.ProductDetailJobsTest.idle;
import static com.belrito.theme1.activity.ProductSizeChartTest.request;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.activity.CommonReviewListActivity;
import com.belrito.base.activity.DetailTabDescriptionActivity;
import com.belrito.base.fragment.StandinHome;
import com.belrito.theme1.R;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/** The product screen's information tabs, description links and reviews sheet, for products opened from the drawer home's list against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProductDetailTabsTest {
    @ClassRule
    public static final ExternalResource SERVERS = StandinHome.servers();

    static final String TEE = "gid://shopify/Product/1";
    static final String SNEAKERS = "gid://shopify/Product/4";

    /** The detail screen of the product, opened by a tap on its row in the home's Summer list, with its info loaded. */
    static Theme1ProductDetailActivity open(String productId) {
        Theme1MainActivity home = StandinHome.launch();
        Theme1CategoryFragment list = StandinHome.open(home, "m21");
        await(() -> list.progressBar.getVisibility() == View.GONE);
        ProductDetailJobsTest.row(list, productId).itemView.performClick();
        return loaded(ProductDetailJobsTest.started());
    }

    static Theme1ProductDetailActivity loaded(Theme1ProductDetailActivity screen) {
        // its rich text (else its description) is shown as a store page first, so that no load outlives the test
        await(() -> shadowOf(screen.getWebView()).getLastLoadDataWithBaseURL() != null
                && shadowOf(screen.getWebView()).getLastLoadDataWithBaseURL().baseUrl != null);
        return screen;
    }

    static String shown(android.webkit.WebView view) {
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(view).getLastLoadDataWithBaseURL();
        return loaded == null ? "" : loaded.data;
    }

    static <T extends Activity> T startedFrom(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The theme's metafield page tab and the tag's metaobject tab follow the description, which the product's rich text replaces; each tab opens its text. */
    @Test
    public void tabsFromAMetafieldPageAMetaobjectAndRichText() {
        Theme1ProductDetailActivity screen = open(TEE);
        LinearLayout tabs = screen.linearLayoutTabs;
        await(() -> tabs.getChildCount() == 3 && shown(screen.getWebView()).contains("<strong>organic</strong>"));
        assertTrue(shown(screen.getWebView()).contains("<h3>Why you'll love it</h3><ul><li>Soft "));
        assertEquals("Size and care", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Care", ((TextView) tabs.getChildAt(2)).getText().toString());

        tabs.getChildAt(1).performClick();
        DetailTabDescriptionActivity page = startedFrom(screen, DetailTabDescriptionActivity.class);
        await(() -> shown(page.webView).contains("<h2>Sizes</h2><p>S, M, L.</p>"));
        assertEquals("Size and care", page.titleView.getText().toString());

        tabs.getChildAt(2).performClick();
        DetailTabDescriptionActivity care = startedFrom(screen, DetailTabDescriptionActivity.class);
        assertEquals("Care", care.titleView.getText().toString());
        assertTrue(shown(care.webView).contains("<p>Machine wash cold.</p>"));
        assertEquals(1, care.index);
    }

    /** The backend has no rich text for the sneakers: the description stays, now as a page of the store. */
    @Test
    public void richTextFailureKeepsTheDescription() {
        Theme1ProductDetailActivity screen = open(SNEAKERS);
        await(() -> {
            ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(screen.getWebView()).getLastLoadDataWithBaseURL();
            return loaded != null && loaded.baseUrl != null;
        });
        assertTrue(shown(screen.getWebView()).contains(analytics.RealmQueries.findProduct(io.realm.Realm.getDefaultInstance(), SNEAKERS).bodyHtml));
        assertEquals(2, screen.linearLayoutTabs.getChildCount());
    }

    static List<String> reviewTitles(CommonReviewListActivity reviews) {
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < reviews.listLayout.getChildCount(); i++) {
            titles.add(((TextView) reviews.listLayout.getChildAt(i).findViewById(R.id.reviewItemTitle)).getText().toString());
        }
        return titles;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The rating row opens the tee's reviews; a review written in the sheet is kept by the backend and listed first; one the backend refuses shows its message and can be sent again. */
    @Test
    public void reviewsListedAndOneSubmitted() {
        Theme1ProductDetailActivity screen = open(TEE);
        View ratingRow = screen.findViewById(R.id.ratingBarLinearLayoutRB);
        await(() -> ratingRow.getVisibility() == View.VISIBLE);
        ratingRow.performClick();
        CommonReviewListActivity reviews = startedFrom(screen, CommonReviewListActivity.class);
        await(() -> reviews.listLayout.getChildCount() == 2);
        assertEquals(List.of("Nice", "Great tee"), reviewTitles(reviews));

        reviews.findViewById(R.id.reviewWriteBtn).performClick();
        assertEquals(View.VISIBLE, reviews.overlayView.getVisibility());
        assertEquals(View.VISIBLE, reviews.sheetView.getVisibility());
        View send = reviews.findViewById(R.id.reviewFormSubmit);
        ((MaterialRatingBar) reviews.findViewById(R.id.reviewFormRating)).setRating(4);
        type(reviews, R.id.reviewFormAuthor, "Kim L.");
        type(reviews, R.id.reviewFormTitle, "Good value");
        send.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.belrito.R.id.messageTv) != null);
        assertEquals("body is required", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.belrito.R.id.messageTv)).getText().toString());
        assertTrue(send.isEnabled());
        assertEquals(View.GONE, reviews.findViewById(R.id.reviewFormProgress).getVisibility());

        type(reviews, R.id.reviewFormBody, "Fits as expected.");
        send.performClick();
        await(() -> reviews.listLayout.getChildCount() == 3);
        assertEquals("Good value", reviewTitles(reviews).get(0));
        assertEquals(View.GONE, reviews.sheetView.getVisibility());
        idle(100);
    }

    /**
     * The description's cart links: one with the sneakers' id and a quantity adds them so; a bare /cart/add adds the open
     * tee; a /cart/<id>:<n> link adds one and opens the basket; a product the store hasn't given opens in the browser.
     */
    @Test
    public void descriptionCartLinksFillTheBasket() throws Exception {
        Theme1ProductDetailActivity screen = open(TEE);
        android.webkit.WebViewClient links = shadowOf(screen.getWebView()).getWebViewClient();
        links.shouldOverrideUrlLoading(screen.getWebView(), request("https://demo-store.myshopify.com/cart/add?id=4&quantity=2"));
        assertEquals("2", ((TextView) screen.findViewById(R.id.cartCountTv)).getText().toString());
        links.shouldOverrideUrlLoading(screen.getWebView(), request("https://demo-store.myshopify.com/cart/add"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        links.shouldOverrideUrlLoading(screen.getWebView(), request("https://demo-store.myshopify.com/cart/4:3"));
        assertEquals(CommonBasketActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(java.util.Map.of("gid://shopify/ProductVariant/401", 3, "gid://shopify/ProductVariant/101", 1), BelritoApplication.instance.getCartQuantities());

        links.shouldOverrideUrlLoading(screen.getWebView(), request("https://demo-store.myshopify.com/cart/99:1"));
        Intent[] browser = new Intent[1];
        await(() -> (browser[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals("https://demo-store.myshopify.com/cart/99:1", browser[0].getDataString());
    }

    /**
     * Two product screens: the tee's, opened from the sneakers' recommendations, alone takes its size choice and its
     * description's cart links (a bare /cart/add; the belt, not yet stored, asked from the store); back on the
     * sneakers, add to cart with no size chosen asks for one.
     */
    @Test
    public void eachProductScreenTakesItsOwnEvents() throws Exception {
        Theme1ProductDetailActivity sneakers = open(SNEAKERS);
        org.robolectric.android.controller.ActivityController<Theme1ProductDetailActivity> below = ProductDetailJobsTest.last;
        await(() -> sneakers.recommendedAdapter.getItemCount() == 1);
        sneakers.recommendedRecycler.measure(0, 0);
        sneakers.recommendedRecycler.layout(0, 0, 1000, 400);
        sneakers.recommendedRecycler.getChildAt(0).performClick();
        below.pause().stop();
        Theme1ProductDetailActivity tee = loaded(ProductDetailJobsTest.started());

        ProductDetailJobsTest.choose(tee.frameLayoutVariant, "S");
        ProductDetailJobsTest.choose(tee.frameLayoutVariant, "White");
        android.webkit.WebViewClient links = shadowOf(tee.getWebView()).getWebViewClient();
        links.shouldOverrideUrlLoading(tee.getWebView(), request("https://demo-store.myshopify.com/cart/add"));
        assertNull(analytics.RealmQueries.findProduct(io.realm.Realm.getDefaultInstance(), "gid://shopify/Product/3"));
        links.shouldOverrideUrlLoading(tee.getWebView(), request("https://demo-store.myshopify.com/cart/add?id=3"));
        await(() -> BelritoApplication.instance.getCartQuantities().size() > 1);
        assertEquals(java.util.Map.of("gid://shopify/ProductVariant/101", 1, "gid://shopify/ProductVariant/301", 1),
                BelritoApplication.instance.getCartQuantities());

        ProductDetailJobsTest.last.pause().stop().destroy();
        below.restart().resume();
        sneakers.addToCartTv.performClick();
        assertEquals(700, shadowOf(sneakers).getNextStartedActivityForResult().requestCode);
    }

    /** The description's collection links: a stored-by-the-store one opens its list over the screen, "all" every product, an unknown one the browser. */
    @Test
    public void descriptionCollectionLinksOpenTheirLists() {
        Theme1ProductDetailActivity screen = open(TEE);
        android.webkit.WebViewClient links = shadowOf(screen.getWebView()).getWebViewClient();
        links.shouldOverrideUrlLoading(screen.getWebView(), request("https://demo-store.myshopify.com/collections/accessories"));
        Theme1CategoryFragment[] list = new Theme1CategoryFragment[1];
        await(() -> (list[0] = (Theme1CategoryFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container)) != null
                && list[0].adapter != null && list[0].adapter.getItemCount() == 3);
        assertEquals("gid://shopify/Collection/3", list[0].getArguments().getString("categoryId"));

        links.shouldOverrideUrlLoading(screen.getWebView(), request("https://demo-store.myshopify.com/collections/all"));
        await(() -> (list[0] = (Theme1CategoryFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container)).adapter != null
                && list[0].adapter.getItemCount() == 6);
        assertEquals("ALL_PRODUCT", list[0].getArguments().getString("from"));

        links.shouldOverrideUrlLoading(screen.getWebView(), request("https://demo-store.myshopify.com/collections/nope"));
        Intent[] browser = new Intent[1];
        await(() -> browser[0] != null || (browser[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
    }
}
