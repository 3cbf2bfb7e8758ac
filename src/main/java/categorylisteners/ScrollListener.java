package categorylisteners;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.theme1.fragment.Theme1CategoryFragment;

/**
 * Pages a category list: scrolled down to its last row while another page follows and none is
 * loading (the progress bar hidden), the next page is loaded after the cursor.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    public final Theme1CategoryFragment fragment;

    public ScrollListener(Theme1CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || fragment.gridLayoutManager == null) {
            return;
        }
        fragment.visibleItemCount = fragment.gridLayoutManager.getChildCount();
        fragment.totalItemCount = fragment.gridLayoutManager.getItemCount();
        fragment.pastVisibleItems = fragment.gridLayoutManager.findFirstVisibleItemPosition();
        if (fragment.visibleItemCount + fragment.pastVisibleItems < fragment.totalItemCount
                || !Boolean.TRUE.equals(fragment.hasMore) || fragment.progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        if (fragment.isSearchMode()) {
            fragment.loadSearchResults();
        } else if (!TextUtils.isEmpty(fragment.query)) {
            fragment.loadCategoryProducts();
        } else {
            fragment.loadAllProducts();
        }
    }
}
