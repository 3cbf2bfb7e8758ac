/*
 * Click handler that opens the first item of a showcase row through the builder's item-click
 * handling.
 */
package analytics;

import android.view.View;

import model.ProductVariant;
import model.ShowcaseItem;

// 클래스: 첫번째 아이템으로 클릭 처리
public final class FirstItemClickListener implements android.view.View.OnClickListener {
    public final ShowcaseSectionBuilder builder;
    public final ShowcaseItem item;

    public FirstItemClickListener(ShowcaseSectionBuilder builder, ShowcaseItem item) {
        this.builder = builder; this.item = item;
    }

    @Override public final void onClick(View v) {
        // A null or empty item list makes the click do nothing, which also keeps get(0) from
        // throwing.
        if (item.getItems() != null && item.getItems().size() > 0) {
            builder.onItemClick(item.getItems().get(0), item);
        }
    }
}
