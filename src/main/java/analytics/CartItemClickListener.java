package analytics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import model.Product;

/**
 * Opens the product detail screen for a grid item, passing its position and the owning builder's
 * showcase id.
 */
public final class CartItemClickListener implements View.OnClickListener {
    public final ShowcaseSectionBuilder.ShowcaseGridAdapter.ShowcaseGridViewHolder holder;
    public final Product item;
    public final ShowcaseSectionBuilder.ShowcaseGridAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        ShowcaseSectionBuilder.ShowcaseGridAdapter showcaseGridAdapter = this.owner;
        RecyclerView.ViewHolder viewHolder = this.holder;
        Product item = this.item;
        int pos = this.position;
        // The variants array holds one empty string rather than being empty.
        String[] variants = {""};
        AppUtils.showProductDetail(viewHolder.itemView.getContext(), item, pos, variants, showcaseGridAdapter.builder.showcaseId);
    }

    public CartItemClickListener(ShowcaseSectionBuilder.ShowcaseGridAdapter showcaseGridAdapter, ShowcaseSectionBuilder.ShowcaseGridAdapter.ShowcaseGridViewHolder showcaseGridViewHolder, Product item, int position) {
        this.owner = showcaseGridAdapter;
        this.holder = showcaseGridViewHolder;
        this.item = item;
        this.position = position;
    }
}
