/*
 * Click handler for a showcase banner that forwards one chosen variant, together with its row, to
 * the builder's item-click handling.
 */
package analytics;

import android.view.View;

import model.ProductVariant;
import model.ShowcaseItem;

// 클래스: 선택한 아이템으로 클릭 처리
public final class BannerItemClickListener implements android.view.View.OnClickListener {
    public final ShowcaseSectionBuilder builder;
    public final ShowcaseItem row;
    public final ProductVariant item;

    public BannerItemClickListener(ShowcaseSectionBuilder builder, ShowcaseItem row, ProductVariant item) {
        this.builder = builder; this.row = row; this.item = item;
    }

    @Override public final void onClick(View v) {
        // A click on a row whose item list is null or empty is ignored, even though the variant to
        // open is held in its own field.
        if (row.getItems() != null && row.getItems().size() > 0) {
            builder.onItemClick(item, row);
        }
    }
}
