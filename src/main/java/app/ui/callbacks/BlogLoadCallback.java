/*
 * Applies one loaded page of blog articles to a CommonBlogFragment: it stores the paging cursor
 * and next-page flag, appends the articles, toggles the empty view and notifies the adapter. After
 * every result it replaces the list's scroll listeners with a fresh BlogScrollListener and clears
 * isLoading, which lets that listener request the next page.
 */
package app.ui.callbacks;

import android.view.View;

import com.belrito.base.fragment.CommonBlogFragment;

import app.checkout.request.ResultCallback;

public final class BlogLoadCallback implements ResultCallback {

    public final CommonBlogFragment fragment;

    public BlogLoadCallback(CommonBlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, Object[] args) {
        CommonBlogFragment fragment = this.fragment;
        // args[0] is read as the page list, args[1] as the next cursor and args[2] as the has-next
        // flag; a null cursor or flag keeps the fragment's earlier value.
        if (success && args != null && args.length > 0) {
            io.realm.RealmList page = (io.realm.RealmList) args[0];
            if (args[1] != null) {
                fragment.nextCursor = (String) args[1];
            }
            if (args[2] != null) {
                fragment.hasNextPage = (Boolean) args[2];
            }
            // An empty page shows the empty view even when earlier pages are already in the list.
            if (page.size() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
                io.realm.RealmList nodes = (io.realm.RealmList) args[0];
                CommonBlogFragment.BlogAdapter adapter = fragment.blogAdapter;
                // The adapter belongs to this fragment, so its article list is the fragment's
                fragment.articles.addAll(nodes);
                // A refresh redraws the whole list; otherwise only the appended range is announced
                // from the old size, e.g. 20 articles plus a page of 10 inserts positions 20 to
                // 29.
                if (fragment.isRefreshing) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(fragment.articles.size() - nodes.size(), nodes.size());
                }
                // isRefreshing is cleared only when a non-empty page arrives.
                fragment.isRefreshing = false;
            }
        } else if (fragment.articles.size() <= 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
        // The listener of the previous page goes, so one listener serves the list.
        fragment.recyclerView.clearOnScrollListeners();
        fragment.recyclerView.addOnScrollListener(new BlogScrollListener(fragment));
        // Clearing isLoading last re-arms BlogScrollListener, which skips loadMore while it is
        // true.
        fragment.isLoading = false;
    }
}
