/*
 * Forwards a click on one carousel item to the builder behind its adapter, passing the clicked
 * variant together with the adapter's showcase section so the handler knows both item and section.
 */
package analytics;

import android.view.View;

import model.ProductVariant;

public final class CarouselItemClickListener implements View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        ShowcaseSectionBuilder.ShowcaseCarouselAdapter adapter = this.holder;
        // The builder and section are read through the adapter when the click happens, not copied
        // at construction.
        adapter.builder.onItemClick(this.item, adapter.showcaseSection);
    }

    public CarouselItemClickListener(ShowcaseSectionBuilder.ShowcaseCarouselAdapter holder, ProductVariant item)
    {
        this.holder = holder;
        this.item = item;
    }

    public final ProductVariant item;
    public final ShowcaseSectionBuilder.ShowcaseCarouselAdapter holder;
}
