/*
 * Starts the next page load when a downward scroll reaches the end of a type-1 collection list.
 * The fragment's visible loading layout works as an in-flight flag shared with the load finisher.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.AllCollectionsType1Adapter;
import com.belrito.base.fragment.AllCollectionType1Fragment;

import org.jetbrains.annotations.NotNull;

public class CollectionScrollListener extends RecyclerView.OnScrollListener {

    public final AllCollectionType1Fragment fragment;

    public CollectionScrollListener(AllCollectionType1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls (positive dy) can trigger a load. While the loading layout is
        // visible, a page request is already running and the scroll is ignored.
        if (dy > 0) {
            // Check for scroll down
            if (fragment.loadingLayout.getVisibility() == View.GONE) {
                fragment.visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                fragment.totalItemCount = recyclerView.getLayoutManager().getItemCount();
                fragment.firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();

                AllCollectionsType1Adapter adapter = (AllCollectionsType1Adapter) recyclerView.getAdapter();

                // The end is reached when visible plus first visible position covers the total.
                // For example, 5 visible from position 15 gives 20, which is at least 20 items, so
                // it loads.
                if ((fragment.visibleItemCount + fragment.firstVisibleItemPosition) >= fragment.totalItemCount) {
                    if (!adapter.allLoaded) {
                        // Showing the layout before the request blocks repeat requests until the
                        // finisher hides it again.
                        fragment.loadingLayout.setVisibility(View.VISIBLE);
                        fragment.loadNextPage(adapter);
                    }
                }
            }
        }
    }
}
