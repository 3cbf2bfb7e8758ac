/*
 * Drives paging for a CommonBlogFragment: on each scroll it calls loadMore once the list can no
 * longer scroll down, as long as no load or refresh is running and the fragment reports another
 * page.
 */
package app.ui.callbacks;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.fragment.CommonBlogFragment;

public class BlogScrollListener extends RecyclerView.OnScrollListener {
    public final CommonBlogFragment fragment;

    public BlogScrollListener(CommonBlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        CommonBlogFragment fragment = this.fragment;
        if (!fragment.isLoading && !fragment.isRefreshing && fragment.hasNextPage) {
            // canScrollVertically(1) is false once the bottom edge is reached.
            if (!recyclerView.canScrollVertically(1)) {
                this.fragment.loadMore();
            }
        }
    }
}
