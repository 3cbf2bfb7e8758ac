/*
 * Click handler for a showcase item's secondary action button; it opens the same sorted category
 * as the primary action by passing the view-all target, sort key, sort direction and item to the
 * builder.
 */
package analytics;

import android.view.View;

import model.ShowcaseItem;

// 클래스: 보조 액션 버튼 클릭 → 정렬된 카테고리 열기
public final class SecondaryActionClickListener implements android.view.View.OnClickListener {
    public final ShowcaseSectionBuilder builder;
    public final ShowcaseItem item;

    public SecondaryActionClickListener(ShowcaseSectionBuilder builder, ShowcaseItem item) {
        this.builder = builder; this.item = item;
    }

    @Override public final void onClick(View v) {
        builder.openCategoryWithSort(item.getViewAllTarget(), item.getSortKey(), item.isSortAscending(), item);
    }
}
