/*
 * Reads the article from the default Realm before any layout is set, then puts its title in the
 * text view and its description, wrapped as a page by AppUtils.buildHtmlPage, into a web view with
 * no base URL.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import analytics.AppUtils;
import io.realm.Realm;
import model.Blog;
import com.belrito.R;

/** A stored blog article (extra "articleId"): its title over its text; an unknown article closes the screen. */
public class BlogArticleDetailActivity extends BelritoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Blog article = Realm.getDefaultInstance().where(Blog.class).equalTo("id", getIntent().getStringExtra("articleId")).findFirst();
        if (article == null) {
            finish();
            // The return is needed because finish does not end onCreate, and without the layout
            // the lookups below would find no views.
            return;
        }
        setContentView(R.layout.activity_blog_article);
        ((TextView) findViewById(R.id.articleTitleTv)).setText(article.getTitle());
        ((WebView) findViewById(R.id.articleWebView)).loadDataWithBaseURL(null,
                AppUtils.buildHtmlPage(this, article.getDescription()), "text/html; charset=utf-8", "UTF-8", null);
    }
}
