package analytics;

import android.view.View;

import model.ProductVariant;

/**
 * Horizontal-list counterpart of ItemClickListener3. A tap passes the variant and the adapter's
 * showcase section to the builder.
 */
public final class ItemAdapterClickListener implements View.OnClickListener {
    public final ShowcaseSectionBuilder.ShowcaseHorizontalAdapter owner;
    public final ProductVariant item;

    @Override
    public final void onClick(View view) {
        ShowcaseSectionBuilder.ShowcaseHorizontalAdapter showcaseGridAdapter = this.owner;
        ProductVariant trendingProduct = this.item;
        showcaseGridAdapter.builder.onItemClick(trendingProduct, showcaseGridAdapter.showcaseSection);
    }

    public ItemAdapterClickListener(ShowcaseSectionBuilder.ShowcaseHorizontalAdapter showcaseGridAdapter, ProductVariant trendingProduct) {
        this.owner = showcaseGridAdapter;
        this.item = trendingProduct;
    }
}
