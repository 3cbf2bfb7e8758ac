package categorylisteners;

import android.view.View;

import com.belrito.theme1.fragment.Theme1CategoryFragment;

import java.util.List;

import analytics.FilterCallback;
import model.Item;

/** The quick sort buttons' listener of a category list. */
public class FilterCallbackHolder implements FilterCallback {
    public final Theme1CategoryFragment fragment;

    public FilterCallbackHolder(Theme1CategoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A quick sort button was picked (reload): the list takes its choice, marks it in the sort
     * list and loads again. Without reload the pick came from the sort list, which reloads itself.
     */
    public void onSortChanged(Boolean reload) {
        if (reload) {
            fragment.sortKey = (Item) fragment.quickSortView.getSelectedSort();
            if (fragment.sortAdapter != null) {
                fragment.sortAdapter.selected = fragment.sortKey;
                fragment.sortAdapter.notifyDataSetChanged();
            }
            fragment.resetAdapter();
        }
    }

    /** A page of results in the quick sort's order: the empty state shows when the list has none. */
    @Override
    public void onResults(List products, String query, Integer count, Boolean hasMore, List filters, int total) {
        fragment.noProductLayout.setVisibility(fragment.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
