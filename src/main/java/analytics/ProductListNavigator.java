package analytics;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonSignUpActivity;

import java.util.List;

import app.checkout.request.CheckoutService;

import io.realm.Realm;
import model.Product;

/** Opens the screen of a store web page's link: a product or a collection by its handle, the login or sign-up. */
public final class ProductListNavigator {
    private ProductListNavigator() {
    }

    /**
     * The product with the handle opens on its detail screen, asked from the store first when it is not stored; when the
     * store has none, the web view given loads the link.
     */
    public static void openProduct(Activity activity, String handle, String url, List<String> visitedUrls, Object webView,
            boolean fromWeb) {
        Runnable open = () -> {
            Product product = Realm.getDefaultInstance().where(Product.class).equalTo("handle", handle).findFirst();
            if (product != null) {
                AppUtils.navigate(activity, product.getId(), null, null, null, null, "web");
            } else if (webView != null) {
                ((WebView) webView).loadUrl(url);
            }
        };
        if (Realm.getDefaultInstance().where(Product.class).equalTo("handle", handle).findFirst() != null) {
            open.run();
        } else {
            CheckoutService.fetchProductByHandle(handle, stored -> activity.runOnUiThread(open));
        }
    }

    /** The collection with the handle, asked from the store, opens as its product list; one the store doesn't give, in the browser. */
    public static void openCollection(Activity activity, String handle, String url, List<String> visitedUrls, Object webView,
            boolean fromWeb) {
        CheckoutService.queryCollection(handle, found -> activity.runOnUiThread(() -> AppUtils.navigate(activity,
                found ? RealmQueries.findCategory(Realm.getDefaultInstance(), handle).getId() : url, null, null, null, null, "CATEGORY")));
    }

    public static void openLogin(Activity activity) {
        activity.startActivity(new Intent(activity, CommonLoginActivity.class));
    }

    public static void openRegister(Activity activity) {
        activity.startActivity(new Intent(activity, CommonSignUpActivity.class));
    }
}
