/*
 * Forwards a tapped grid item's variant to the builder's onItemClick, together with the showcase
 * section the adapter belongs to.
 */
package analytics;

import android.view.View;

import model.ProductVariant;

public class GridItemClickListener implements View.OnClickListener {
    public final ProductVariant item;
    public final ShowcaseSectionBuilder.ShowcaseGridAdapter owner;

    public GridItemClickListener(ShowcaseSectionBuilder.ShowcaseGridAdapter adapter, ProductVariant variant) {
        this.owner = adapter;
        this.item = variant;
    }

    @Override
    public void onClick(View view) {
        this.owner.builder.onItemClick(this.item, this.owner.showcaseSection);
    }
}
