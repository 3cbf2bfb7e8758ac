/*
 * Drives endless scrolling for the type-2 collection list. On each downward scroll it copies the
 * layout manager's counts into the fragment. It then asks the fragment to load the next page once
 * the end of the list is in view.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.AllCollectionsType2SubAdapter;
import com.belrito.base.fragment.AllCollectionType2SubFragment;

import org.jetbrains.annotations.NotNull;

public class CollectionType2ScrollListener extends RecyclerView.OnScrollListener {
    public final AllCollectionType2SubFragment fragment;

    public CollectionType2ScrollListener(AllCollectionType2SubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
        // Upward or purely horizontal scrolls (dy <= 0) never load. A visible loading layout means
        // a page request is already running, so nothing is measured then.
        if (dy > 0) {
            if (fragment.loadingLayout.getVisibility() == View.GONE) {
                fragment.visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                fragment.totalItemCount = recyclerView.getLayoutManager().getItemCount();
                fragment.firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();

                AllCollectionsType2SubAdapter adapter = (AllCollectionsType2SubAdapter)
                        recyclerView.getAdapter();
                // Example: 6 visible children starting at position 14, with 20 items in total,
                // gives 6 + 14 >= 20. The footer is shown and loadMore runs, unless the adapter
                // already reports loading.
                if ((fragment.visibleItemCount + fragment.firstVisibleItemPosition >= fragment.totalItemCount)
                        && !adapter.isLoading) {
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                    fragment.loadMore(adapter);
                }
            }
        }
    }
}
