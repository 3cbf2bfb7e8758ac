/*
 * Click listener for an item in a circle-shaped list. A tap passes the item, together with the
 * adapter's showcase section, to the adapter's builder.
 */
package analytics;

import android.view.View;

import model.ProductVariant;

public final class CircleItemClickListener implements View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        ShowcaseSectionBuilder.ShowcaseCircleAdapter adapter = this.holder;
        // The section is read from the adapter when the tap happens, not when the listener is
        // built.
        adapter.builder.onItemClick(this.item, adapter.showcaseSection);
    }

    public CircleItemClickListener(ShowcaseSectionBuilder.ShowcaseCircleAdapter holder, ProductVariant item)
    {
        this.holder = holder;
        this.item = item;
    }

    public final ProductVariant item;
    public final ShowcaseSectionBuilder.ShowcaseCircleAdapter holder;
}
