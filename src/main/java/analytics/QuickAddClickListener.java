/*
 * Opens the product detail for a grid item's quick-add button. It uses the row view's context, the
 * product and its adapter position, a one-element variant array holding "", and the builder's
 * showcaseId.
 */
package analytics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import model.Product;

public final class QuickAddClickListener implements View.OnClickListener {
    public final ShowcaseSectionBuilder.ShowcaseGridAdapter.ShowcaseGridViewHolder holder;
    public final Product item;
    public final ShowcaseSectionBuilder.ShowcaseGridAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        ShowcaseSectionBuilder.ShowcaseGridAdapter adapter = this.owner;
        RecyclerView.ViewHolder viewHolder = this.holder;
        Product item = this.item;
        int pos = this.position;
        String[] variants = {""};
        AppUtils.showProductDetail(viewHolder.itemView.getContext(), item, pos, variants, adapter.builder.showcaseId);
    }

    public QuickAddClickListener(ShowcaseSectionBuilder.ShowcaseGridAdapter adapter, ShowcaseSectionBuilder.ShowcaseGridAdapter.ShowcaseGridViewHolder holder, Product item, int position) {
        this.owner = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }
}
