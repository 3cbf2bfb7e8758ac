/*
 * Drives endless scrolling for the type-3 collection list. Each downward scroll stores the visible
 * count, total count and first visible position in the fragment. Once the list end is reached, the
 * fragment loads the next page through the adapter.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.AllCollectionsType3Adapter;
import com.belrito.base.fragment.AllCollectionType3Fragment;

import org.jetbrains.annotations.NotNull;

public class CollectionType3ScrollListener extends RecyclerView.OnScrollListener {
    public final AllCollectionType3Fragment fragment;

    public CollectionType3ScrollListener(AllCollectionType3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls count. A visible loading layout marks a load in progress, which
        // blocks a second request.
        if (dy > 0) {
            if (fragment.loadingLayout.getVisibility() == View.GONE) {
                fragment.visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                fragment.totalItemCount = recyclerView.getLayoutManager().getItemCount();
                fragment.firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();

                AllCollectionsType3Adapter adapter = (AllCollectionsType3Adapter)
                        recyclerView.getAdapter();
                // Example: 5 visible children from position 10 out of 15 items gives 5 + 10 >= 15,
                // so loading starts. At position 9, 5 + 9 = 14 is below 15 and nothing happens.
                // The adapter's isLoading flag also blocks a request.
                if ((fragment.visibleItemCount + fragment.firstVisibleItemPosition >= fragment.totalItemCount)
                        && !adapter.isLoading) {
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                    fragment.loadMore(adapter);
                }
            }
        }
    }
}
