package detail;

import analytics.RealmQueries;
import io.realm.Realm;

import android.view.View;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import java.util.List;

import model.Product;

/**
 * Shows the recommended products of the open product, storing those not stored yet so that a tap opens
 * them; without any the section shows its empty view.
 */
public final class RecommendedProductsListener {
    private final Theme1ProductDetailActivity activity;

    public RecommendedProductsListener(Theme1ProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onResult(List<Product> products) {
        for (Product product : products) {
            if (RealmQueries.findProduct(Realm.getDefaultInstance(), product.getId()) == null) {
                RealmQueries.saveProduct(product);
            }
        }
        activity.getRecommendedProducts().clear();
        activity.getRecommendedProducts().addAll(products);
        activity.recommendedAdapter.notifyDataSetChanged();
        activity.noRecommendedView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
        activity.recommendedRecycler.setVisibility(products.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
