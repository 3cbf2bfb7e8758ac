package analytics;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonSignUpActivity;

import java.util.List;

import app.checkout.request.ProductByHandleRunnable;
import app.queries.NodesShape;
import graphql.CallResult;
import io.realm.Realm;
import kotlin.Unit;
import model.Product;
import shopify.ShopifyModels;

/**
 * Opens the store pages a web page links to as the app's screens: sign-in, sign-up, a product (asked from
 * the store by its handle and stored) and a collection (its product list over the page). A product or
 * collection the store doesn't give opens as the web page itself: its address joins the visited ones.
 */
public final class PageNavigator {
    private PageNavigator() {
    }

    public static void openLogin(Activity activity) {
        activity.startActivity(new Intent(activity, CommonLoginActivity.class));
    }

    public static void openRegister(Activity activity) {
        activity.startActivity(new Intent(activity, CommonSignUpActivity.class));
    }

    /** The product's detail screen; with finish, the activity closes once it opened. */
    public static void openProduct(Activity activity, String handle, String url, List<String> visitedUrls, WebView webView, boolean finish) {
        ShopifyModels.Query query = byHandle("product", handle, root -> {
            root.builder.append('{');
            NodesShape.defineProduct(new ShopifyModels.NodeQuery(root.builder));
            root.builder.append('}');
        });
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(result -> {
            new ProductByHandleRunnable((CallResult) result, query, found -> activity.runOnUiThread(() -> {
                Product product = Realm.getDefaultInstance().where(Product.class).equalTo("handle", handle).findFirst();
                if (found && product != null) {
                    AppUtils.showProductDetail(activity, product, 0, new String[] {product.getId()}, null);
                    if (finish) {
                        activity.finish();
                    }
                } else {
                    showPage(activity, url, visitedUrls, webView);
                }
            })).run();
            return Unit.INSTANCE;
        });
    }

    /** The collection's product list over the activity's page (AppUtils.navigate). */
    public static void openCollection(Activity activity, String handle, String url, List<String> visitedUrls, WebView webView, boolean finish) {
        ShopifyModels.Query query = byHandle("collection", handle, root -> root.builder.append("{id}"));
        BelritoApplication.instance.graphClient().queryGraph(query).enqueue(result -> {
            ShopifyModels.Collection collection = result instanceof CallResult.Success
                    ? (ShopifyModels.Collection) ((ShopifyModels.QueryRoot) ((CallResult.Success<?>) result).response.data).get("collection") : null;
            activity.runOnUiThread(() -> {
                if (collection != null) {
                    AppUtils.navigate(activity, collection.getId().value, null, null, null, null, "CATEGORY");
                } else {
                    showPage(activity, url, visitedUrls, webView);
                }
            });
            return Unit.INSTANCE;
        });
    }

    /** The query of the root field (e.g. "product") by the handle, with the selection. */
    private static ShopifyModels.Query byHandle(String field, String handle, ShopifyModels.QueryRootQueryDefinition selection) {
        return ShopifyModels.query(AppUtils.queryDirectives(), root -> {
            root.startField(field);
            root.builder.append("(handle:");
            ShopifyModels.Query.appendQuotedString(root.builder, handle);
            root.builder.append(')');
            selection.define(root);
        });
    }

    /** The page loads the link, which joins the visited ones; without a page (the checkout's collection links), the browser opens it. */
    private static void showPage(Activity activity, String url, List<String> visitedUrls, WebView webView) {
        if (webView == null) {
            AppUtils.navigate(activity, url, null, null, null, null, "web");
            return;
        }
        visitedUrls.add(url);
        webView.loadUrl(url);
    }
}
