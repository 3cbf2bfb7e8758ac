/*
 * Opens a BLOG drawer entry, checks that it starts CommonBlogActivity, and follows the article
 * list fetched from the Storefront server through to one article's detail screen. pageSize is set
 * to 1, so the two articles arrive over two requests, and it is reset to 20 after the test. The
 * ClassRule starts the server once for the whole class and hands it to server, which
 * ContentTestData.home then uses to build the home.
 */
package com.belrito.base.fragment;

import static com.belrito.base.fragment.StandinHome.await;
import static com.belrito.base.fragment.ContentTestData.entry;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.BlogArticleDetailActivity;
import com.belrito.base.activity.CommonBlogActivity;
import com.belrito.theme1.activity.Theme1MainActivity;

import analytics.AppUtils;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import com.belrito.R;
import standin.storefront.StorefrontServer;

/** A BLOG menu entry: the blog's articles from the Storefront stand-in, a page at a time; an article's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelritoApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommonBlogFragmentTest {
    /**
     * Assigned by the class rule's callback once the server has started; it is null before that.
     */
    private static StorefrontServer server;
    @ClassRule
    public static final ExternalResource STOREFRONT = StandinHome.storefront(started -> server = started);

    @After
    public void restorePageSize() {
        AppUtils.pageSize = 20;
    }

    @Test
    public void blogEntryListsTheArticlesAPageAtATimeAndARowOpensItsArticle() {
        // With one article per page, ending with two articles and hasNextPage false shows that a
        // second page was requested and that it was the last.
        AppUtils.pageSize = 1;
        Theme1MainActivity home = ContentTestData.home(server, entry("1", "CATEGORY", "Shop", "k1"),
                entry("2", "BLOG", "News", "gid://shopify/Blog/1"));
        // Index 1 is the BLOG entry, the second of the two entries passed to home.
        home.listView.performItemClick(home.listView.getAdapter().getView(1, null, home.listView), 1, 1);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonBlogActivity.class.getName(), opened.getComponent().getClassName());

        // Robolectric only records the started intent, so the activity is built here by hand from
        // that intent.
        CommonBlogActivity blog = Robolectric.buildActivity(CommonBlogActivity.class, opened).setup().get();
        assertEquals("News", ((TextView) blog.findViewById(R.id.blogTitleTv)).getText().toString());
        CommonBlogFragment list = (CommonBlogFragment) blog.getSupportFragmentManager().findFragmentById(R.id.blogContainer);
        // Waits for both pages and for isLoading to clear, so hasNextPage is read only after the
        // last response has been handled.
        await(() -> list.articles.size() == 2 && !list.isLoading);
        assertFalse(list.hasNextPage);
        assertEquals("Spring Lookbook", list.articles.get(0).getTitle());
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());

        // Row 1 is the second article, whose id the next lines expect in the started intent.
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent article = shadowOf(blog).getNextStartedActivity();
        assertEquals("gid://shopify/Article/2", article.getStringExtra("articleId"));
        BlogArticleDetailActivity detail = Robolectric.buildActivity(BlogArticleDetailActivity.class, article).setup().get();
        assertEquals("Caring for Denim", ((TextView) detail.findViewById(R.id.articleTitleTv)).getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.articleWebView))
                .getLastLoadDataWithBaseURL().data.contains("Wash inside out, rarely."));
    }
}
