package app.checkout.request;

import analytics.ModelMapper;
import analytics.RealmQueries;
import analytics.TranslationRequests;
import analytics.TranslationSettings;
import graph.ResponseData;
import graphql.CallResult;
import io.realm.RealmList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import model.Blog;
import shopify.ShopifyModels;

/**
 * The reply to a page of a blog's articles: the articles are stored (translated first where a service is on) and
 * handed to the callback with the page's last cursor and whether more follow. A failed request or an unknown blog
 * is reported and the callback gets false.
 */
public final class BlogArticlesHandler implements Function1 {
    public final ResultCallback callback;

    public BlogArticlesHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object reply) {
        CallResult result = (CallResult) reply;
        ShopifyModels.Blog blog = Replies.failure(result, null) == null ? ((ShopifyModels.QueryRoot) Replies.data(result)).getBlog() : null;
        if (blog == null) {
            RequestReport.reportRequest("blogArticles", result, "Shopify", "blogArticles", null);
            callback.onResult(false);
            return Unit.INSTANCE;
        }
        ShopifyModels.Connection<?> connection = (ShopifyModels.Connection<?>) blog.get("articles");
        RealmList<Blog> articles = new RealmList<>();
        String cursor = null;
        for (Object edge : connection.getEdges()) {
            articles.add(ModelMapper.toBlog((ShopifyModels.Article) ((ShopifyModels.Edge<?>) edge).getNode()));
            cursor = (String) ((ShopifyModels.Edge<?>) edge).get("cursor");
        }
        String nextCursor = cursor;
        Boolean hasNextPage = (Boolean) ((ResponseData) connection.get("pageInfo")).get("hasNextPage");
        ResultCallback store = (ok, results) -> RealmQueries.saveBlogs(articles,
                (saved, stored) -> callback.onResult(saved, articles, nextCursor, hasNextPage));
        if (TranslationSettings.isEnabled()) {
            TranslationRequests.translateBlogs(articles, store);
        } else {
            store.onResult(true);
        }
        return Unit.INSTANCE;
    }
}
