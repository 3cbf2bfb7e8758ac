package analytics;

import android.view.View;

import model.ProductVariant;

/**
 * Forwards a tap on a variant to the builder's onItemClick, together with the adapter's showcase
 * section.
 */
public class ItemClickListener3 implements View.OnClickListener {
    public final ProductVariant item;
    public final ShowcaseSectionBuilder.ShowcaseGridAdapter owner;

    public ItemClickListener3(ShowcaseSectionBuilder.ShowcaseGridAdapter showcaseGridAdapter, ProductVariant trendingProduct) {
        this.owner = showcaseGridAdapter;
        this.item = trendingProduct;
    }

    @Override
    public void onClick(View view) {
        this.owner.builder.onItemClick(this.item, this.owner.showcaseSection);
    }
}
