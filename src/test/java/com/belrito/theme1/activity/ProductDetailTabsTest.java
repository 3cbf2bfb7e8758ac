package com.belrito.theme1.activity;

import static com.belrito.theme1.activity.ProductDetailJobsTest.await;
import static com.belrito.theme1.activity.ProductDetailJobsTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrito.BelritoApplication;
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
import res.ViewIds;

/** The product screen's information tabs and reviews sheet, for products opened from the drawer home's list against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProductDetailTabsTest {
    @ClassRule
    public static final ExternalResource SERVERS = StandinHome.servers();

    static final String TEE = "gid://shopify/Product/1";
    static final String SNEAKERS = "gid://shopify/Product/4";

    /** The detail screen of the product, opened by a tap on its row in the home's Summer list. */
    static Theme1ProductDetailActivity open(String productId) {
        Theme1MainActivity home = StandinHome.launch();
        Theme1CategoryFragment list = StandinHome.open(home, "m21");
        await(() -> list.progressBar.getVisibility() == View.GONE);
        ProductDetailJobsTest.row(list, productId).itemView.performClick();
        return ProductDetailJobsTest.started();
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
            titles.add(((TextView) reviews.listLayout.getChildAt(i).findViewById(ViewIds.reviewItemTitle)).getText().toString());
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

        reviews.findViewById(ViewIds.reviewWriteBtn).performClick();
        assertEquals(View.VISIBLE, reviews.overlayView.getVisibility());
        assertEquals(View.VISIBLE, reviews.sheetView.getVisibility());
        View send = reviews.findViewById(ViewIds.reviewFormSubmit);
        ((MaterialRatingBar) reviews.findViewById(ViewIds.reviewFormRating)).setRating(4);
        type(reviews, ViewIds.reviewFormAuthor, "Kim L.");
        type(reviews, ViewIds.reviewFormTitle, "Good value");
        send.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.belrito.R.id.messageTv) != null);
        assertEquals("body is required", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.belrito.R.id.messageTv)).getText().toString());
        assertTrue(send.isEnabled());
        assertEquals(View.GONE, reviews.findViewById(ViewIds.reviewFormProgress).getVisibility());

        type(reviews, ViewIds.reviewFormBody, "Fits as expected.");
        send.performClick();
        await(() -> reviews.listLayout.getChildCount() == 3);
        assertEquals("Good value", reviewTitles(reviews).get(0));
        assertEquals(View.GONE, reviews.sheetView.getVisibility());
        idle(100);
    }
}
