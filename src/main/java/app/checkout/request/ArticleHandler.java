/*
 * Turns a GraphQL blog-article reply into a local Blog record, stores it, and reports the outcome
 * to a ResultListener. invoke reads the articleByHandle field from the returned blog. It copies
 * the article's id, image address, title, content, summary, author and tags into new Realm model
 * objects, then hands a one-item list to RealmQueries.saveBlogs. Every path that does not reach
 * the save reports false directly. After a save, ArticleSavedCallback receives the listener and
 * the built Blog.
 */
package app.checkout.request;

import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import analytics.RealmQueries;
import graph.ResponseData;
import graphql.CallResult;
import shopify.ShopifyModels;
import model.Author;
import model.Blog;
import model.Tag;

public final class ArticleHandler implements Function1 {
    public final ResultListener callback;

    public ArticleHandler(ResultListener resultListener) {
        this.callback = resultListener;
    }

    @Override
    public final Object invoke(Object reply) {
        ResultListener resultListener = this.callback;
        CallResult result = (CallResult) reply;
        if (result instanceof CallResult.Success) {
            CallResult.Success success = (CallResult.Success) result;
            ResponseData data = success.response.data;
            // Missing data and a missing blog object both count as failure, and nothing is saved.
            if (data == null || ((ShopifyModels.QueryRoot) data).getBlog() == null) {
                resultListener.onResult(false);
            } else {
                ShopifyModels.Article articleByHandle = (ShopifyModels.Article) ((ShopifyModels.QueryRoot) success.response.data).getBlog().get("articleByHandle");
                Blog blog = null;
                if (articleByHandle != null) {
                    blog = new Blog();
                    blog.setId(articleByHandle.getId().value);
                    // Image, title, content and summary are copied only when present and
                    // non-empty, so absent fields keep the new Blog's defaults instead of being
                    // set to empty values.
                    if (!(articleByHandle.getImage() == null || TextUtils.isEmpty(articleByHandle.getImage().getUrl()))) {
                        blog.setImageUrl(articleByHandle.getImage().getUrl());
                    }
                    if (!TextUtils.isEmpty(articleByHandle.getTitle())) {
                        blog.setTitle(articleByHandle.getTitle());
                    }
                    if (!TextUtils.isEmpty(articleByHandle.getContent())) {
                        // The article body is stored as the blog's description.
                        blog.setDescription(articleByHandle.getContent());
                    }
                    if (!TextUtils.isEmpty(articleByHandle.getSummary())) {
                        blog.setSummary(articleByHandle.getSummary());
                    }
                    if (articleByHandle.getAuthor() != null) {
                        Author author = new Author();
                        author.setId(articleByHandle.getAuthor().getId().value);
                        author.setName(articleByHandle.getAuthor().getName());
                        blog.setAuthor(author);
                    }
                    // Each tag string becomes its own Tag in the same order, so tags a and b give
                    // two Tag objects with values a then b. An empty tag list still sets an empty
                    // list.
                    if (articleByHandle.getTags() != null) {
                        RealmList<Tag> tags = new RealmList<>();
                        for (String tag : articleByHandle.getTags()) {
                            Tag item = new Tag();
                            item.setValue(tag);
                            tags.add(item);
                        }
                        blog.setTags(tags);
                    }
                }
                // A reply with no article is reported as false, and nothing is saved.
                if (blog == null) {
                    resultListener.onResult(false);
                } else {
                    RealmList<Blog> blogs = new RealmList<>();
                    blogs.add(blog);
                    Realm.getDefaultInstance();
                    RealmQueries.saveBlogs(blogs, new ArticleSavedCallback(resultListener, blog));
                }
            }
        } else {
            resultListener.onResult(false);
        }
        return Unit.INSTANCE;
    }
}
