package analytics;

import android.app.Activity;
import android.content.Intent;

import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonSignUpActivity;

import java.util.List;

import io.realm.Realm;
import model.Product;

/** Opens the screen of a store web page's link: a stored product by its handle, a collection, the login or sign-up. */
public final class ProductListNavigator {
    private ProductListNavigator() {
    }

    /** The stored product with the handle opens on its detail screen; an unknown one opens nothing. */
    public static void openProduct(Activity activity, String handle, String url, List<String> visitedUrls, Object webView,
            boolean fromWeb) {
        Product product = Realm.getDefaultInstance().where(Product.class).equalTo("handle", handle).findFirst();
        if (product != null) {
            AppUtils.navigate(activity, product.getId(), null, null, null, null, "web");
        }
    }

    /** A collection link opens as the web page it is. */
    public static void openCollection(Activity activity, String handle, String url, List<String> visitedUrls, Object webView,
            boolean fromWeb) {
        AppUtils.navigate(activity, url, null, null, null, null, "web");
    }

    public static void openLogin(Activity activity) {
        activity.startActivity(new Intent(activity, CommonLoginActivity.class));
    }

    public static void openRegister(Activity activity) {
        activity.startActivity(new Intent(activity, CommonSignUpActivity.class));
    }
}
