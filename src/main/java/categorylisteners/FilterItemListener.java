package categorylisteners;

import com.belrito.theme1.fragment.Theme1CategoryFragment;

import analytics.ItemSelectListener;
import model.FeatureFlags;
import model.Item;

/** A pick in the sort panel opened by a filter event: the list loads again in that order, the panel closes. */
public class FilterItemListener implements ItemSelectListener {
    public final Theme1CategoryFragment fragment;

    public FilterItemListener(Theme1CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(Item item) {
        fragment.sortKey = item;
        if (fragment.isSearchMode()) {
            fragment.page = FeatureFlags.usesZeroPageIndex() ? 0 : 1;
            fragment.loadFilteredProducts(fragment.progressBar, true, item, fragment.quickSortListener);
        } else {
            fragment.resetAdapter();
        }
        fragment.hideSortPanel();
    }
}
