/*
 * Handles a tap on a recently viewed product. It first tracks a product click with the product id
 * and no second value, then asks the builder to open the product detail with an array holding only
 * that id.
 */
package analytics;

import android.view.View;

import model.Product;

public final class RecentlyViewedClickListener implements View.OnClickListener {
    public final ShowcaseSectionBuilder.ShowcaseRecentlyViewedAdapter owner;
    public final Product item;

    @Override
    public final void onClick(View view) {
        ShowcaseSectionBuilder.ShowcaseRecentlyViewedAdapter showcaseGridAdapter = this.owner;
        Product trendingProduct = this.item;
        ShowcaseSectionBuilder builder = showcaseGridAdapter.builder;
        EventTracker.getInstance().trackProductClick(trendingProduct.getId(), null);
        String[] selectedVariants = {trendingProduct.getId()};
        builder.openProductDetail(selectedVariants);
    }

    public RecentlyViewedClickListener(ShowcaseSectionBuilder.ShowcaseRecentlyViewedAdapter adapter, Product product) {
        this.owner = adapter;
        this.item = product;
    }
}
