package analytics;

import android.view.View;

import model.ProductVariant;

/**
 * Horizontal-list counterpart of GridItemClickListener. A tap passes the variant and the adapter's
 * showcase section to the builder.
 */
public final class HorizontalItemClickListener implements View.OnClickListener {
    public final ShowcaseSectionBuilder.ShowcaseHorizontalAdapter owner;
    public final ProductVariant item;

    @Override
    public final void onClick(View view) {
        ShowcaseSectionBuilder.ShowcaseHorizontalAdapter showcaseGridAdapter = this.owner;
        ProductVariant trendingProduct = this.item;
        showcaseGridAdapter.builder.onItemClick(trendingProduct, showcaseGridAdapter.showcaseSection);
    }

    public HorizontalItemClickListener(ShowcaseSectionBuilder.ShowcaseHorizontalAdapter adapter, ProductVariant variant) {
        this.owner = adapter;
        this.item = variant;
    }
}
