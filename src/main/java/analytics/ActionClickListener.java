/*
 * Click handler for a showcase item's action button: on click it passes the item's view-all
 * target, sort key, sort direction and the item itself to the builder, which opens that category
 * sorted.
 */
package analytics;

import android.view.View;

import model.ShowcaseItem;

// 클래스: 액션 버튼 클릭 → 정렬된 카테고리 열기
public final class ActionClickListener implements android.view.View.OnClickListener {
    public final ShowcaseSectionBuilder builder;
    public final ShowcaseItem item;

    public ActionClickListener(ShowcaseSectionBuilder builder, ShowcaseItem item) {
        this.builder = builder; this.item = item;
    }

    @Override public final void onClick(View v) {
        builder.openCategoryWithSort(item.getViewAllTarget(), item.getSortKey(), item.isSortAscending(), item);
    }
}
