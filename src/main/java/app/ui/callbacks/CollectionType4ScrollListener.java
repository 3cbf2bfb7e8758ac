/*
 * Drives paging in a collection list. On each downward scroll it records the layout's visible,
 * total and first-visible positions on the fragment. Once the last item is on screen and the
 * adapter has not reached its end, it shows the loading layout and asks the fragment to load more.
 * The loading layout's visibility acts as the in-flight flag shared between this listener and the
 * fragment.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.adapter.AllCollectionsType4Adapter;
import com.belrito.base.fragment.AllCollectionType4Fragment;

import org.jetbrains.annotations.NotNull;

public class CollectionType4ScrollListener extends RecyclerView.OnScrollListener {
    public final AllCollectionType4Fragment fragment;

    public CollectionType4ScrollListener(AllCollectionType4Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls count. A visible loading layout means a request is already running,
        // which keeps loadMore from firing twice.
        if (dy > 0 && this.fragment.loadingLayout.getVisibility() == View.GONE) {
            int visibleCount = recyclerView.getLayoutManager().getChildCount();
            int totalCount = recyclerView.getLayoutManager().getItemCount();
            int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            AllCollectionsType4Adapter adapter = (AllCollectionsType4Adapter) recyclerView.getAdapter();

            this.fragment.visibleCount = visibleCount;
            this.fragment.totalCount = totalCount;
            this.fragment.firstVisiblePosition = firstVisiblePosition;

            // Example: 5 visible children starting at position 15 of 20 items gives 5 + 15 >= 20,
            // so the next page is requested unless adapter.isEnd is set.
            if (visibleCount + firstVisiblePosition >= totalCount && !adapter.isEnd) {
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                fragment.loadMore(adapter);
            }
        }
    }
}
